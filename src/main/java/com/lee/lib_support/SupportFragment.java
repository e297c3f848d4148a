/*
 * List fragment that shows SupportContent.ITEMS in a RecyclerView and adds a banner ad once its
 * view exists. Arguments given to newInstance set the column count and, keyed by item id, an
 * intent action that replaces the built-in handling for that item. The item listener runs ad,
 * offers-wall and profile-opening actions from SupportBase and the SDK, and is cleared in
 * onDetach.
 */
package com.lee.lib_support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lee.lib_support.constants.SupportContent;

import net.youmi.android.os.OffersBrowserConfig;
import net.youmi.android.os.OffersManager;

public class SupportFragment extends SupportBase {

    /**
     * A value of 1 or less gives a single-column list; larger values give a grid with that many
     * columns.
     */
    public static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    /**
     * A null bundle leaves the arguments unset, so the column count stays 1 and no item has an
     * override action.
     */
    public static SupportFragment newInstance(Bundle bundle) {
        SupportFragment fragment = new SupportFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate reads AD_CONTAINER_ID from the same bundle. A missing column key makes
        // getInt return 0, which still selects the linear layout.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // For example, 3 gives a three-column grid, while 0 or 1 gives a vertical list.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter receives the current listener value, so clearing mListener later does not
        // change the listener the adapter holds.
        recyclerView.setAdapter(new SupportViewAdapter(SupportContent.ITEMS, mListener));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs each time the view is created, and each call adds one more banner to the
        // activity.
        setupBannerAd();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the field is cleared; an adapter built earlier keeps its own reference to the
        // listener.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(SupportContent.SupportItem item);
    }


    /**
     * An action stored in the arguments under an item's id is checked first, so it overrides every
     * built-in id below.
     */
    private OnListFragmentInteractionListener mListener = new OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(SupportContent.SupportItem item) {

            // 参数中配置了该条目对应的 Action 时，直接跳转
            if (getArguments() != null && getArguments().containsKey(item.id)) {
                // The stored string becomes the intent action; startActivity throws
                // ActivityNotFoundException if no activity handles it.
                Intent intent = new Intent(getArguments().getString(item.id));
                startActivity(intent);
                return;
            }
            // Ids with no action return early, and unknown ids fall through to the end without
            // doing anything.
            if ("Donate".equals(item.id)) {
                return;
            }
            if ("ad".equals(item.id)) {
                setupSlideableSpotAd();
                return;
            }
            if ("shared".equals(item.id)) {
                return;
            }
            if ("rate".equals(item.id)) {
                return;
            }
            // The browser title is set before the offers wall is shown, so the dialog opens with
            // that title.
            if ("adjfq".equals(item.id)) {
                // 自定义浏览器的标题，见 OffersBrowserConfig 类
                OffersBrowserConfig.getInstance(getActivity()).setBrowserTitleText("应用推荐");
                /**
                 * 展示Offer墙
                 */
                OffersManager.getInstance(getActivity()).showOffersWallDialog(getActivity());
                return;
            }
            if ("attention ".equals(item.id)) {
                goWeiBo();
                return;
            }


        }
    };

    /**
     * 打开微博
     */
    private void goWeiBo() {

        // NameNotFoundException means the profile app is not installed, and packageInfo stays null
        // in that case.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        // If the app is installed, the profile opens through its own URI scheme; otherwise it
        // opens as a web page. A failure to start either intent shows an error toast.
        try {
            if (packageInfo == null) {
                Uri uri = Uri.parse("https://m.weibo.cn/u/0000000000");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else {
                Uri uri = Uri.parse("sinaweibo://userinfo?uid=0000000000");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "很抱歉出现错误", Toast.LENGTH_SHORT).show();
        }
    }


}
