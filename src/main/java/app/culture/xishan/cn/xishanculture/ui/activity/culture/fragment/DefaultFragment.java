/*
 * Inflates the same map layout the unit map fragment uses, once in onCreate, and returns that one
 * view from onCreateView, with no widgets or data bound.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.R;

public class DefaultFragment extends Fragment {
    private View view;

    public DefaultFragment() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent before any container exists, so onCreateView only hands back
        // this cached view; initView runs afterwards and does nothing.
        view = getActivity().getLayoutInflater().inflate(R.layout.app_culture_unit_baidumap_layout, null);
        initView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }


    private void initView() {

    }

}
