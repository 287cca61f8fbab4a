/*
 * Shows games the user can follow in two panes: a left menu of categories and a right RecyclerView
 * of the games in the chosen category. initData fetches a Base64-encoded JSON payload and parses
 * it with Gson. It then sorts the categories, fills the left menu and installs a click handler
 * that repoints rightData and refreshes the adapter. rawList, rightData and lastIndex are shared
 * by that handler, the adapter and the follow button. Tapping follow flips the item's attention
 * flag at once and sends the change. A transport failure or an error code rolls the flag back, and
 * any non-empty reply reloads the data.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.UIUtils;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GameInfoFollowsResponse;
import com.belredex.app.android.response.HighBaseResponse;
import com.belredex.app.android.ui.widget.FuluLeftAutoMenu;
import com.belredex.app.android.ui.widget.Goodshlef5_SideBar;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 关注游戏页
 */
public class GameInfoFollowsActivity extends HighBaseActivity implements View.OnClickListener {

    /**
     * Index of the category last shown; the menu reopens on it after a reload, and a payload with
     * no more than lastIndex categories is reported as E300.
     */
    private int lastIndex = 0;
    private FuluLeftAutoMenu leftMenu;
    private RecyclerView rvList;
    private Goodshlef5_SideBar sideBar;
    private MyAdapter adapter;

    /**
     * The list the adapter renders. It points at a category's infoList, or at a re-sorted list of
     * the same beans, so changing attention here also changes rawList.
     */
    private List<GameInfoFollowsResponse.TypeListBean.InfoBean> rightData = new ArrayList<>();
    /**
     * Categories after sorting by their natural order; their indices match the left menu positions
     * passed to doClick.
     */
    private List<GameInfoFollowsResponse.TypeListBean> rawList = new ArrayList<>();
    private RelativeLayout rlRvLayout;

    @Override
    public void initView() {
        FrameLayout flLayout = (FrameLayout) findViewById(R.id.fl_layout);
        rlRvLayout = (RelativeLayout) findViewById(R.id.rl_rv_layout);
        sideBar = (Goodshlef5_SideBar) findViewById(R.id.sb_abc);
        // The left menu is built in code and added to fl_layout instead of being inflated from the
        // layout.
        leftMenu = new FuluLeftAutoMenu(getApplicationContext());
        flLayout.addView(leftMenu);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MyAdapter();
        rvList.setLayoutManager(llManager);
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);
    }

    @Override
    public void initData(final LoadCompletedListener listener) {
        GameInfo1Manager.gameHomeData(getApplicationContext(), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is handled like a server error: a toast plus E500.
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    listener.finish(HttpState.E500);
                } else {
                    // The body is Base64 text; the decoded bytes are turned into a string with the
                    // platform default charset before Gson parses it.
                    byte[] asBytes = Base64.decode(result, Base64.DEFAULT);
                    String json = new String(asBytes);
                    Log.i("fulu_game", json);
                    GameInfoFollowsResponse response = new Gson().fromJson(json, GameInfoFollowsResponse.class);
                    // Only code "10000" moves on to building the screen; any other code ends as
                    // E400.
                    if ("10000".equals(response.code)) {
                        // There must be more than lastIndex categories. For example, lastIndex 3
                        // with 3 categories gives E300, as does null data, so a shrunken reload
                        // never indexes past the list.
                        if (response.data == null || response.data.size() <= lastIndex) {
                            listener.finish(HttpState.E300);
                        } else {
                            // Sorting before leftList is built keeps each menu position aligned
                            // with the rawList index used in doClick.
                            Collections.sort(response.data);
                            //左侧数据源
                            rawList = response.data;
                            //更改右侧所展示的列表
                            rightData = rawList.get(lastIndex).infoList;
                            //拼装左侧数据源
                            List<String> leftList = new ArrayList<>();
                            for (GameInfoFollowsResponse.TypeListBean typeListBean : response.data) {
                                leftList.add(typeListBean.name);
                            }
                            // The last argument passes lastIndex as the menu's starting position,
                            // so a reload keeps the user's category.
                            leftMenu.setMenuNames(leftList.toArray(new String[leftList.size()]), new FuluLeftAutoMenu.MenuClickListener() {
                                @Override
                                public void doClick(int position) {
                                    // A position beyond rawList clears the list and shows
                                    // noResultView; lastIndex is left unchanged in this branch
                                    // only.
                                    if (position >= rawList.size()) {
                                        rightData = new ArrayList<>();
                                        adapter.notifyDataSetChanged();
                                        sideBar.setVisibility(View.GONE);
                                        GameInfoFollowsActivity.this.addView(rlRvLayout, noResultView);
                                    } else {
                                        rightData = rawList.get(position).infoList;
                                        // A null or empty infoList hides both the list and the
                                        // side bar and shows noResultView.
                                        if (rightData == null || rightData.isEmpty()) {
                                            sideBar.setVisibility(View.GONE);
                                            rvList.setVisibility(View.GONE);
                                            GameInfoFollowsActivity.this.addView(rlRvLayout, noResultView);
                                        } else {
                                            //isIndex 为 1 时按拼音排序并展示侧边栏
                                            if ("1".equals(rawList.get(position).isIndex)) {
                                                // filledData sets sortLetters on each bean before
                                                // the pinyin comparator sorts them, and the side bar
                                                // is shown only for such categories.
                                                rightData = filledData(rightData);
                                                Collections.sort(rightData, new GameInfoFollowsResponse().new FuluPinyinComparator());
                                                sideBar.setVisibility(View.VISIBLE);
                                            } else {
                                                sideBar.setVisibility(View.GONE);
                                                // Categories without the pinyin index use the
                                                // InfoBean natural order and hide the side bar.
                                                Collections.sort(rightData);
                                            }
                                            rvList.setVisibility(View.VISIBLE);
                                            // Removes the noResultView that an earlier empty
                                            // category may have added, before the adapter redraws.
                                            GameInfoFollowsActivity.this.removeView(noResultView);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Remembered so that a later initData, such as after a
                                        // follow toggle, reopens this category.
                                        lastIndex = position;
                                    }
                                }
                            }, lastIndex);
                            // E200 is reported only after the menu and its click handler are in
                            // place.
                            listener.finish(HttpState.E200);
                        }
                    } else {
                        listener.finish(HttpState.E400);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A transport failure reports E500 without the toast that an empty reply shows.
                listener.finish(HttpState.E500);
                Log.i("fulu_game", "GameInfo1Manager.gameHomeData is fail");
            }
        });
    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_follow;
    }

    /**
     * Opens the search screen under request code 10001, which onActivityResult checks before
     * reloading.
     */
    public void searchClick(View view) {
        Intent intent = new Intent(GameInfoFollowsActivity.this, GameInfoFollowsSearchActivity.class);
        startActivityForResult(intent, 10001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return under that same code triggers a reload, so follow changes made
        // in search appear here.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Sets each bean's sortLetters to the uppercase first letter of its short pinyin, or "#" when
     * that is not A–Z, and returns the beans in input order. A bean whose conversion or substring
     * throws, for example one that yields an empty pinyin, is left out of the result.
     */
    private List<GameInfoFollowsResponse.TypeListBean.InfoBean> filledData(List<GameInfoFollowsResponse.TypeListBean.InfoBean> data) {
        List<GameInfoFollowsResponse.TypeListBean.InfoBean> mSortList = new ArrayList<GameInfoFollowsResponse.TypeListBean.InfoBean>();
        ArrayList<String> indexString = new ArrayList<String>();
        for (GameInfoFollowsResponse.TypeListBean.InfoBean bean : data) {
            try {
                String pinyin = PinyinHelper.getShortPinyin(bean.name);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    bean.sortLetters = sortString.toUpperCase();
                    if (!indexString.contains(sortString)) {
                        indexString.add(sortString);
                    }
                } else {
                    bean.sortLetters = "#";
                }
                mSortList.add(bean);
            } catch (Exception e) {
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = View.inflate(getApplicationContext(), R.layout.item_game_follows, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position indexes rightData, which getItemCount also sizes, so rightData must only be
            // replaced together with a notify call.
            GameInfoFollowsResponse.TypeListBean.InfoBean infoBean = rightData.get(position);
            ViewHolder holder1 = (ViewHolder) holder;
            // Each logo is loaded with 10dp rounded corners.
            Glide.with(getApplicationContext())
                    .load(infoBean.logo)
                    .bitmapTransform(new RoundedCornersTransformation(getApplicationContext(), UIUtils.dp2px(getApplicationContext(), 10), 0))
                    .into(holder1.ivHeader);
            // Names longer than 8 characters are cut. For example, a 10-character name shows its
            // first 8 characters followed by "...".
            holder1.tvTitle.setText(infoBean.name.length() > 8 ? infoBean.name.substring(0, 8) + "..." : infoBean.name);
            holder1.tvNumTip.setText(String.format(Locale.CHINA, "%s人关注", infoBean.focusCount));
            // attention "1" means followed; the same test drives both the label and the selected
            // state.
            holder1.tvFollow.setText("1".equals(infoBean.attention) ? "已关注" : "+ 关注");
            holder1.tvFollow.setSelected("1".equals(infoBean.attention));
            // The bound position is stored on the button and read back in the click handler.
            holder1.tvFollow.setTag(position);
            holder1.tvFollow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position saved at the last bind, not the parameter captured when
                    // this listener was created.
                    int position = (int) v.getTag();
                    final GameInfoFollowsResponse.TypeListBean.InfoBean bean = rightData.get(position);
                    // Optimistic flip: "0" becomes "1", and any other value, including null,
                    // becomes "0".
                    if ("0".equals(rightData.get(position).attention)) {
                        rightData.get(position).attention = "1";
                    } else {
                        rightData.get(position).attention = "0";
                    }
                    // The row is redrawn before the request is sent, so the change shows at once.
                    adapter.notifyItemChanged(position);
                    //关注/取消关注游戏
                    GameInfo1Manager.subscibeAdd(getApplicationContext(), rightData.get(position).id, rightData.get(position).attention, new AsyncTaskCommManager.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // On an empty reply only a toast is shown; the flipped state stays and
                            // no reload happens.
                            if (TextUtils.isEmpty(result)) {
                                CommToast.showToast(FuluApplication.getContext(), "请求失败");
                            } else {
                                byte[] asBytes = Base64.decode(result, Base64.DEFAULT);
                                String json = new String(asBytes);
                                Log.i("fulu_game", json);
                                HighBaseResponse response = new Gson().fromJson(json, HighBaseResponse.class);
                                // bean was captured before the request, so the toast reflects this
                                // item even if rightData has since been reassigned.
                                if ("10000".equals(response.code)) {
                                    CommToast.showToast(FuluApplication.getContext(), "1".equals(bean.attention) ? "已关注" : "已取消关注");
                                } else {
                                    // Only a failed follow shows a toast; a failed unfollow is
                                    // silently reverted by the next line.
                                    if ("1".equals(bean.attention)) {
                                        //失败了
                                        CommToast.showToast(FuluApplication.getContext(), "关注失败");
                                    }
                                    //回滚关注状态
                                    bean.attention = "1".equals(bean.attention) ? "0" : "1";
                                    // A full refresh redraws the reverted item; initData then runs
                                    // as well, because it follows both branches.
                                    adapter.notifyDataSetChanged();
                                }
                                //刷新数据
                                initData();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // A transport failure rolls the flag back the same way but does not
                            // reload the data.
                            Log.i("fulu_game", "GameInfo1Manager.subscibeAdd is fail");
                            if ("1".equals(bean.attention)) {
                                //失败了
                                CommToast.showToast(FuluApplication.getContext(), "关注失败");
                            }
                            //回滚关注状态
                            bean.attention = "1".equals(bean.attention) ? "0" : "1";
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null rightData, such as a category without infoList, counts as an empty list.
            return rightData == null ? 0 : rightData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlLayout;
            ImageView ivHeader;
            TextView tvTitle, tvNumTip, tvFollow;

            public ViewHolder(View itemView) {
                super(itemView);
                rlLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
                ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvNumTip = (TextView) itemView.findViewById(R.id.tv_num_tip);
                tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
                // The row is inflated without a parent, so its XML layout params are not applied;
                // width and a 60dp height are set here instead.
                rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        UIUtils.dp2px(getApplicationContext(), 60)));
            }
        }
    }
}
