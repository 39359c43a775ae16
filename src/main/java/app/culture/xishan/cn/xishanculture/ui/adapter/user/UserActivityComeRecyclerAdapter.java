/*
 * Lists the user's upcoming activities. Each row shows the title, place, time, cover and the
 * distance from the saved location, with buttons to cancel enrollment or to scan a QR code to sign
 * in. Row positions travel as string tags on the tapped views and are parsed back in the shared
 * listeners. A cancel posts an enrolled_cancel request and reports the result to the
 * AppUserAdapterCallBack with the row index, leaving any change to the list to that callback.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBaseEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserAcEntity;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.user.QRCodeSignActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.baidu.mapapi.model.LatLng;
import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我的活动：未开始
 */
public class UserActivityComeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Rows are read directly from this list, so the caller owns it and must call the notify
     * methods after changing it.
     */
    private List<AppUserAcEntity.ResultBean.UpcomingBean> list;
    private Activity activity;
    private AppUserAdapterCallBack appUserAdapterCallBack;
    /**
     * Holds the dialog from the most recent showLoad so the network callback can close it.
     */
    private ZLoadingDialog dialog;

    public UserActivityComeRecyclerAdapter(Activity activity, List<AppUserAcEntity.ResultBean.UpcomingBean> list, AppUserAdapterCallBack appUserAdapterCallBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.appUserAdapterCallBack = appUserAdapterCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.app_user_ac_list_items, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

        // Builds a two-line subtitle: the place on the first line, then the date and time
        // separated by a carriage return.
        String code = "活动地点:" + list.get(i).getLocation() + "\n";
        String code2 = code + "活动时间:" + list.get(i).getDate() + "\r" + list.get(i).getTime();

        viewHolder.app_home_activity_title_txt.setText(list.get(i).getTitle());
        viewHolder.app_home_activity_subtitle_txt.setText(code2);
        // Upcoming rows show the cancel and sign buttons; the past-activity adapter hides this
        // container.
        viewHolder.app_common_layout_cancel.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(i).getCover(), viewHolder.app_home_activity_pic_img, 5);

        // Any failure here, such as a missing saved location, a null map or a coordinate that is
        // not a number, is caught and leaves the distance blank instead of breaking the bind.
        try {
            String latitude = SystemUtils.getSharedPreferences(activity, "latitude");
            String longitude = SystemUtils.getSharedPreferences(activity, "longitude");
            // The distance runs from the saved latitude and longitude to the activity's lat and
            // lon, and BDUtils returns the text shown.
            String distance = BDUtils.getDistance(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), new LatLng(Double.parseDouble(list.get(i).getMap().getLat()), Double.parseDouble(list.get(i).getMap().getLon())));
            viewHolder.app_home_activity_loc_txt.setText(distance);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.app_home_activity_loc_txt.setText("");
        }

        // The position is stored as a string tag on each clickable view. The listeners parse it
        // back, so all three views must carry the same form.
        viewHolder.app_home_activity_layout.setTag(i + "");
        viewHolder.app_common_btn_cancel.setTag(i + "");
        viewHolder.app_common_btn_sign.setTag(i + "");
        viewHolder.app_common_btn_cancel.setOnClickListener(cancelClickListener);
        viewHolder.app_common_btn_sign.setOnClickListener(signClickListener);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout, app_common_layout_cancel;
        ImageView app_home_activity_pic_img;
        TextView app_home_activity_title_txt, app_home_activity_subtitle_txt, app_home_activity_loc_txt;
        Button app_common_btn_cancel, app_common_btn_sign;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_activity_layout = (LinearLayout) view.findViewById(R.id.app_home_activity_layout);
            app_home_activity_pic_img = (ImageView) view.findViewById(R.id.app_home_activity_pic_img);
            app_home_activity_title_txt = (TextView) view.findViewById(R.id.app_home_activity_title_txt);
            app_home_activity_subtitle_txt = (TextView) view.findViewById(R.id.app_home_activity_subtitle_txt);
            app_home_activity_loc_txt = (TextView) view.findViewById(R.id.app_home_activity_loc_txt);
            app_common_layout_cancel = (LinearLayout) view.findViewById(R.id.app_common_layout_cancel);
            app_common_btn_cancel = (Button) view.findViewById(R.id.app_common_btn_cancel);
            app_common_btn_sign = (Button) view.findViewById(R.id.app_common_btn_sign);
        }
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * A new dialog is created for each cancel and stored in the field, replacing any earlier
     * reference.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("取消中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5)
                .show();
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set at bind time, so this is the row's position as last bound.
            int position = Integer.parseInt(v.getTag().toString());
            cancelData(position);
        }
    };

    /**
     * 扫码签到
     */
    private View.OnClickListener signClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(activity, QRCodeSignActivity.class);
            // The activity's nid goes to the QR scanner under the key NID.
            intent.putExtra("NID", list.get(position).getNid());
            activity.startActivity(intent);
        }
    };

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(activity, list.get(position).getNid());
        }
    };

    /**
     * Sends the uid, the row's nid and op enrolled_cancel to the event endpoint. The index is
     * handed back unchanged so the caller can find the row.
     */
    private void cancelData(final int index) {
        showLoad();
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("nid", list.get(index).getNid());
        params.put("op", "enrolled_cancel");

        new OkHttp3Utlis().postOkhttp("http://203.0.113.10/api/event/op", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure the dialog is closed and the caller gets a fixed
                // server-error message.
                dialog.cancel();
                appUserAdapterCallBack.faile(index, "服务器异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is closed before the body is read, so it goes away even when parsing
                // fails.
                dialog.cancel();
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    AppBaseEntity entity = JSONHelper.getObject(result, AppBaseEntity.class);
                    if (entity == null) {
                        appUserAdapterCallBack.faile(index, "服务器异常，请稍后再试");
                        return;
                    }
                    // Only the status "success" counts as success; the server's message goes to
                    // the callback in both outcomes.
                    if (entity.getStatus().equals("success")) {
                        appUserAdapterCallBack.success(index, entity.getMessage());
                    } else {
                        appUserAdapterCallBack.faile(index, entity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
