/*
 * Hosts the policy and regulations page as a fragment: onCreate builds an InfoPolicyNewsView once
 * from the "url" argument, and onCreateView returns that same view each time.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoPolicyNewsView;

/**
 * 政策法规: the InfoPolicyNewsView page as a fragment, loading the column's "url".
 */
public class InfoPolicyNewsFragment extends Fragment {

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; the view is built before any container is known.
        view = new InfoPolicyNewsView(getActivity(), getArguments().getString("url")).getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }
}
