/*
 * Shows a grid of game names split into titled sections, built from a fixed list held in memory.
 * loadData fills an insertion-ordered map from section title to names. initView then flattens that
 * map into GameModel rows, each tagged with a section number that starts at 1. The sticky-header
 * adapter groups adjacent rows that share a number under one header. loadData must run before
 * initView, as in onCreate, or the grid gets no rows.
 */
package com.weldebex.app.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.BaseActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 宫格九宫格游戏
 */
public class OnlineGameRechargeGridActivity extends BaseActivity {
    private StickyGridHeadersGridView mGridView;
    private GameSectionGridAdapter mAdapter;

    /**
     * Used as the map keys and shown as the header texts; the order in which they are put into the
     * map sets the section order.
     */
    private String[] SectionHeaders = {"热门游戏", "全部游戏"};
    /**
     * A LinkedHashMap keeps insertion order, so iteration meets the sections in the order they
     * were put.
     */
    private LinkedHashMap<String, ArrayList<String>> mGameSource = new LinkedHashMap<String, ArrayList<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onlinegame_recharge_grid_layout);

        loadData();
        initView();
    }

    private void loadData() {
        ArrayList<String> hotGame = new ArrayList<String>();
        hotGame.add("英雄联盟");
        hotGame.add("地下城与勇士");
        hotGame.add("梦幻西游");
        hotGame.add("琅琊榜");
        hotGame.add("诸神黄昏");
        hotGame.add("天使之剑OL");

        ArrayList<String> allGame = new ArrayList<String>();
        allGame.add("琅琊榜");
        allGame.add("诸神黄昏");
        allGame.add("天使之剑OL");
        allGame.add("复古传奇");
        allGame.add("传奇霸业");
        allGame.add("大天使之剑");
        allGame.add("攻城掠地");
        allGame.add("佛本是道OL");
        // Repeated names stay as separate entries, and each one is shown as its own cell.
        allGame.add("攻城掠地");
        allGame.add("攻城掠地");
        allGame.add("佛本是道OL");
        allGame.add("攻城掠地");

        // This put order fixes the numbering: the hot list becomes type 1 and the full list
        // becomes type 2.
        mGameSource.put(SectionHeaders[0], hotGame) ;
        mGameSource.put(SectionHeaders[1], allGame);
    }

    private void initView(){
        setLeftListener();
        setMidTitle("网游充值");

        mGridView = (StickyGridHeadersGridView) findViewById(R.id.game_grid);
        // Headers scroll away with their section instead of staying pinned at the top.
        mGridView.setAreHeadersSticky(false);
        ArrayList<GameModel> gameModelList = new ArrayList<GameModel>();
        if (null != mGameSource && mGameSource.size() > 0) {
            //根据类型遍历游戏，统一整理设置到ArrayList中，并相应的设置其类型
            int type = 0;
            for (Iterator iter = mGameSource.entrySet().iterator(); iter.hasNext();)
            {
                // Incremented before the first row is added, so the sections are numbered 1 and 2.
                // With 6 and 12 names, the list holds 6 rows of type 1 followed by 12 rows of type
                // 2.
                type++;
                // Raw cast through the untyped iterator; the stored values are ArrayList<String>,
                // so reading them as List<String> works.
                Map.Entry<String, List<String>> entry = (Map.Entry)iter.next();
                String key = entry.getKey();
                List<String> list = entry.getValue();
                for (String item : list) {
                    gameModelList.add(new GameModel(item, key, type));
                }
            }
        }

        mAdapter = new GameSectionGridAdapter(this
                , gameModelList
                , R.layout.section_grid_header
                , R.layout.section_grid_item);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then closes the screen only for the
        // title's back image.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the flattened GameModel list to the grid. Its header id is the row's section number,
     * so the grid starts a new header wherever that number changes between adjacent rows. This
     * requires the rows of each section to be contiguous, which the flattening loop guarantees.
     */
    public class GameSectionGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        private List<GameModel> mItems;
        private LayoutInflater mInflater;

        private int mHeaderResId;
        private int mItemResId;
        public GameSectionGridAdapter(Context context
                , List<GameModel> items
                , int headerResId
                , int itemResId) {
            mInflater = LayoutInflater.from(context);
            mItems = items;
            mHeaderResId = headerResId;
            mItemResId = itemResId;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the item layout only when no recycled view is passed. The TextView with id
         * android.R.id.text1 is stored in a tag holder, so reused views skip the lookup.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(mItemResId, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GameModel item = (GameModel) getItem(position);
            holder.textView.setText(item.getGameName());
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Section numbers are small positive ints, so widening to long keeps them distinct.
            return mItems.get(position).getType();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(mHeaderResId, parent, false);

                holder = new HeaderViewHolder();
                holder.textView = (TextView) convertView.findViewById(android.R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            GameModel item = (GameModel) getItem(position);
            holder.textView.setText(item.getGameCategry());
            return convertView;
        }

        protected class ViewHolder{
            public TextView textView;
        }

        protected class HeaderViewHolder {
            public TextView textView;
        }

    }

    /**
     * One grid cell: the game name, the title of its section, and that section's number, which is
     * used as the header id.
     */
    public class GameModel {
        private String gameName;
        private String gameCategry;
        private int type;
        public GameModel(String _gameName, String _gameCategry, int _type) {
            gameName = _gameName;
            gameCategry = _gameCategry;
            type = _type;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameCategry() {
            return gameCategry;
        }

        public void setGameCategry(String gameCategry) {
            this.gameCategry = gameCategry;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
