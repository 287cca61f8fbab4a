/*
 * Searches game entries by a typed key and lists the matches, each row with a follow or unfollow
 * toggle. The search bar listener hides the overlays, shows progress, stores the key and calls
 * initData(); the request itself is made in initData(listener). The reply is Base64-decoded,
 * parsed with Gson, sorted, given a trailing footer entry and shown by the inner adapter. The
 * `data` list is shared by the loader and the adapter. A follow tap flips the bean's state at
 * once, sends it, and then keeps it or flips it back depending on the reply.
 */
package com.belredex.app.android.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.UIUtils;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GameInfoFollowsSearchResponse;
import com.belredex.app.android.response.HighBaseResponse;
import com.belredex.app.android.ui.widget.FuluSearchTopBar;
import com.belredex.app.android.ui.widget.GameInterestedView;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GameInfoFollowsSearchActivity extends HighBaseActivity {

    private GameInterestedView gameInterestedView;
    private RecyclerView rvList;
    private String searchKey = "";
    private MyAdapter adapter;
    /**
     * Never changed in this class; the search request receives index * 10, i.e. 100.
     */
    private int index = 10;
    /**
     * Shared with the adapter. After a non-empty successful load it holds the sorted results
     * followed by `footer`. It starts empty, so the list shows nothing before the first search.
     */
    private List<GameInfoFollowsSearchResponse.InfoBean> data = new ArrayList<>();
    private FuluSearchTopBar fuluSearchTopBar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_game_follow_search;
    }

    @Override
    public void initView() {
        // The guard avoids adding whiteBackground a second time, since Android's addView throws if
        // a view already has a parent.
        if (whiteBackground.getParent()==null) {
            addContentView(whiteBackground, whiteParams);
        }
        // Until a search is made, the interest view is shown over the white background.
        gameInterestedView = new GameInterestedView(this);
        addView(whiteBackground,gameInterestedView);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        adapter = new MyAdapter();
        rvList.setAdapter(adapter);
        fuluSearchTopBar = (FuluSearchTopBar) findViewById(R.id.search_bar);
        fuluSearchTopBar.setSearchListener(new FuluSearchTopBar.SearchListener() {
            @Override
            public void search(String key) {
                // Both overlays come off before progress is shown. searchKey must be set before
                // initData() because the request reads the field.
                removeView(gameInterestedView);
                removeView(noResultView);
                showProgress();
                searchKey = key;
                initData();
            }

            @Override
            public void clear() {
                // Clearing the search restores the background and interest view but leaves the
                // previous results in `data`.
                removeView(noResultView);
                if (whiteBackground.getParent()==null) {
                    addContentView(whiteBackground, whiteParams);
                }
                addView(whiteBackground,gameInterestedView);
            }
        });
    }

    @Override
    public void initData(final LoadCompletedListener listener) {
        // With an empty key no request is made and the listener is never called.
        if (!TextUtils.isEmpty(searchKey)) {
            GameInfo1Manager.gameDataSearch(this, searchKey, index * 10, 1, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    // An empty reply is reported as E500 with a toast, the same state onFailure
                    // uses.
                    if (TextUtils.isEmpty(result)) {
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                        listener.finish(HttpState.E500);
                    } else {
                        // The body is Base64 text; it is decoded with the platform default charset
                        // before JSON parsing.
                        result = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("fulu_game", result);
                        Gson gson = new Gson();
                        GameInfoFollowsSearchResponse gameFollowsResponse = gson.fromJson(result, GameInfoFollowsSearchResponse.class);
                        // "10000" is the success code. An empty result list gives E300 and any
                        // other code gives E400; in both cases `data` and the adapter are left as
                        // they were.
                        if ("10000".equals(gameFollowsResponse.code)) {
                            if (!gameFollowsResponse.data.isEmpty()) {
                                data = gameFollowsResponse.data;
                                // Sorting uses InfoBean's natural order and happens before the
                                // footer is appended, so the footer stays last.
                                Collections.sort(data);
                                // The same footer object is appended after each load.
                                // getItemViewType treats the last position as the footer row.
                                data.add(footer);
                                adapter.notifyDataSetChanged();
                                listener.finish(HttpState.E200);
                            } else {
                                listener.finish(HttpState.E300);
                            }
                        } else {
                            listener.finish(HttpState.E400);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    listener.finish(HttpState.E500);
                    Log.i("fulu_game", "GameInfo1Manager.gameDataSearch failed");
                }
            });
        }
    }

    /**
     * An empty bean used only to occupy the last list position. Its fields are never read, because
     * type 2 rows are not bound.
     */
    private GameInfoFollowsSearchResponse.InfoBean footer = new GameInfoFollowsSearchResponse.InfoBean();

    @Override
    public boolean openShowProgress() {
        return false;
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Type 1 inflates a game row. Any other type builds the footer text in code, with a
            // 20dp top margin and half of that, 10dp, below.
            if (1 == viewType) {
                viewHolder = new ViewHolder(View.inflate(getApplicationContext(), R.layout.item_game_big_follows, null));
            } else {
                TextView textView = new TextView(getApplicationContext());
                textView.setText("我是有底线的");
                textView.setTextColor(Color.parseColor("#939393"));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = UIUtils.dp2px(getApplicationContext(), 20);
                lp.bottomMargin = lp.topMargin / 2;
                textView.setLayoutParams(lp);
                viewHolder = new FooterViewHolder(textView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The bean is fetched for every position, including the footer, but only type 1 uses
            // it.
            final GameInfoFollowsSearchResponse.InfoBean infoBean = data.get(position);
            int viewtype = getItemViewType(position);
            switch (viewtype) {
                case 1:
                    final ViewHolder itemView = (ViewHolder) holder;
                    Glide.with(getApplicationContext()).load(infoBean.logo).bitmapTransform(new RoundedCornersTransformation(getApplicationContext(), UIUtils.dp2px(getApplicationContext(), 10), 0)).into(itemView.ivHeader);
                    // Names longer than 11 characters are cut to their first 11 plus "...". For
                    // example, a 15-character name shows as 14 characters.
                    itemView.tvTitle.setText((infoBean.name.length() > 11 ? infoBean.name.substring(0, 11) + "..." : infoBean.name));
                    itemView.tvNumTip.setText(String.format(Locale.CHINA, "%s人关注", infoBean.focusCount));
                    // Only attention "1" counts as followed. Any other value, including null,
                    // shows the follow prompt and an unselected button.
                    itemView.tvFollow.setText("1".equals(infoBean.attention) ? "已关注" : "+ 关注");
                    itemView.tvFollow.setSelected("1".equals(infoBean.attention));
                    // Saving the position on the view lets the click handler find the row without
                    // capturing the loop variable.
                    itemView.tvFollow.setTag(position);
                    itemView.tvFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read from the tag set at bind time. The callbacks
                            // below use the bean read at this pos when the request returns.
                            final int pos = (Integer) v.getTag();
                            final GameInfoFollowsSearchResponse.InfoBean bean = data.get(pos);
                            // The toggle is optimistic. "0" becomes "1", and any other value
                            // becomes "0". The row is redrawn before the request, and the new
                            // value is what gets sent.
                            if ("0".equals(data.get(pos).attention)) {
                                data.get(pos).attention = "1";
                            } else {
                                data.get(pos).attention = "0";
                            }
                            adapter.notifyItemChanged(pos);
                            GameInfo1Manager.subscibeAdd(getApplicationContext(), data.get(pos).id, data.get(pos).attention, new AsyncTaskCommManager.CallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    if (TextUtils.isEmpty(result)) {
                                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                    } else {
                                        result = new String(Base64.decode(result, Base64.DEFAULT));
                                        Log.i("fulu_game", result);
                                        Gson gson = new Gson();
                                        HighBaseResponse response = gson.fromJson(result, HighBaseResponse.class);
                                        // The bean captured at tap time is updated even if `data`
                                        // has since been replaced by a new search.
                                        GameInfoFollowsSearchResponse.InfoBean curBean = bean;
                                        if ("10000".equals(response.code)) {
                                            CommToast.showToast(FuluApplication.getContext(), "1".equals(curBean.attention) ? "已关注" : "已取消关注");
                                            try {
                                                // The count moves by +1 after a follow and by -1
                                                // after an unfollow; for example, "12" becomes "13".
                                                // A non-numeric count is left unchanged.
                                                curBean.focusCount = (Integer.valueOf(curBean.focusCount) + ("1".equals(curBean.attention) ? 1 : -1)) + "";
                                            } catch (Exception e) {
                                                Log.i("fulu_game", "infoBean.focusCount is not Integer");
                                            }
                                            // The row is found by bean identity, not by the old
                                            // position, because the list may have changed while
                                            // the request was running.
                                            notifyBeanChanged(bean);
                                            // Marks the result as OK so the calling screen can
                                            // tell that a follow state changed.
                                            setResult(RESULT_OK);
                                        } else {
                                            // On a non-success code the optimistic flip is undone.
                                            // A toast appears only when the failed action was a
                                            // follow; a failed unfollow is reverted without a
                                            // message.
                                            if ("1".equals(bean.attention)) {
                                                CommToast.showToast(FuluApplication.getContext(), "关注失败");
                                            }
                                            bean.attention = "1".equals(bean.attention) ? "0" : "1";
                                            notifyBeanChanged(bean);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    Log.i("fulu_game", "GameInfo1Manager.subscibeAdd is fail");
                                    // Network failure is handled the same way as a non-success
                                    // code: optional toast, flip back, redraw.
                                    if ("1".equals(bean.attention)) {
                                        CommToast.showToast(FuluApplication.getContext(), "关注失败");
                                    }
                                    bean.attention = "1".equals(bean.attention) ? "0" : "1";
                                    notifyBeanChanged(bean);
                                }
                            });
                        }
                    });

                    break;
            }
        }

        /**
         * Scans linearly by reference and redraws only the first match. If the bean is no longer
         * in `data`, nothing is redrawn.
         */
        private void notifyBeanChanged(GameInfoFollowsSearchResponse.InfoBean bean) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) == bean) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        @Override
        public int getItemCount() {
            return null == data ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer (type 2). With an empty list no positions
            // exist, so this is never asked.
            return position == data.size() - 1 ? 2 : 1;
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rlLayout;
            ImageView ivHeader;
            TextView tvTitle;
            TextView tvNumTip;
            TextView tvFollow;

            public ViewHolder(View v) {
                super(v);
                rlLayout = (RelativeLayout) v.findViewById(R.id.rl_layout);
                ivHeader = (ImageView) v.findViewById(R.id.iv_header);
                tvTitle = (TextView) v.findViewById(R.id.tv_title);
                tvNumTip = (TextView) v.findViewById(R.id.tv_num_tip);
                tvFollow = (TextView) v.findViewById(R.id.tv_follow);
                // Forces each game row to full width and a fixed 60dp height.
                rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dp2px(getApplicationContext(), 60)));
            }

        }
    }


}
