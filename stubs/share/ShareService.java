// Stand-in for the social share SDK: no share app or network. Each share is recorded (platform,
// title, url, image) and reported as done; getShared() hands the records back.
package share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareService {

    public static class Record {
        public final String platform;
        public final String title;
        public final String url;
        public final String img;

        Record(String platform, String title, String url, String img) {
            this.platform = platform;
            this.title = title;
            this.url = url;
            this.img = img;
        }
    }

    private static final List<Record> shared = new ArrayList<>();

    public static synchronized boolean share(Context context, String platform, String title, String url, String img) {
        shared.add(new Record(platform, title, url, img));
        return true;
    }

    public static synchronized List<Record> getShared() {
        return new ArrayList<>(shared);
    }
}
