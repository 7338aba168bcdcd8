/*
 * Shows a grid of menu tiles and opens a screen for the tapped tile; a sign string chooses the
 * tiles, with "0" giving eight and "1" giving two. newInstance passes the sign to the private
 * constructor, which builds the list and keeps the sign in mContent. onSaveInstanceState stores
 * the sign, and onCreate rebuilds the list from it when the system recreates the fragment.
 * onCreateView passes the same list to MenuAdapter and setClick. The click handler sends the team
 * tile through a branch that depends on login and saved cards, shows a notice for "not" tiles, and
 * loads every other tile's class by name.
 */
package com.obvetor.general.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.obvetor.general.adapter.MenuAdapter;
import com.obvetor.general.controller.IntelligentTeamActivity;
import com.obvetor.general.controller.IntelligentTeamEditActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.model.db.MySelfCards;
import com.obvetor.general.model.main.MyMenu;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ValidFragment")
public class MainMenuFragment extends MyBaseFragment {
    // /////////////////////////////////////////fragment动作相关////////////////////////////////////////////
    private ArrayList<MyMenu> myMenu;
    /**
     * Set in onCreateView; setClick receives it as a parameter rather than reading the field.
     */
    private GridView mGridView;
    private MenuAdapter mMenuAdapter;
    private View myView;
    /**
     * Used both as the Bundle key and as the starting value of mContent; that value matches
     * neither "0" nor "1", so an instance that never got a sign builds no menu.
     */
    private String KEY_CONTENT = "MainMenuFragment:Content";
    private String mContent = KEY_CONTENT;

    /**
     * Used by the system when it recreates the fragment; myMenu stays null until onCreate restores
     * the sign.
     */
    public MainMenuFragment() {
    }

    /**
     * 构造函数，输入要显示的内容
     *
     * @param menuSign 菜单标识
     */
    @SuppressLint("ValidFragment")
    private MainMenuFragment(String menuSign) {
        // Only "0" and "1" fill myMenu; any other sign leaves it null, and a null sign throws
        // NullPointerException. The public no-arg constructor also leaves it null; the sign is
        // kept in mContent, which is saved, so onCreate rebuilds myMenu after a recreation.
        mContent = menuSign;
        if (menuSign.equals("0")) {
            initMenu1();
        } else if (menuSign.equals("1")) {
            initMenu2();
        }

    }

    /**
     * fragment 标准做法提供一个 newInstance 方法进行创建 并接受响应的参数
     *
     * @param content 菜单标识
     * @return 一个自己的实例
     */
    public static MainMenuFragment newInstance(String content) {
        // Going through the private constructor means the list is built and the sign recorded in
        // one step, so the sign survives a save and restore.
        return new MainMenuFragment(content);
    }

    /**
     * 创建时，加载上次保存的数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // imageLoader and options are inherited from MyBaseFragment and set again on every
        // onCreate; the options show the stub drawable while loading and the error drawable on
        // failure, and cache in memory and on disk.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();


        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {

            // mContent falls back to KEY_CONTENT unless a saved value exists; a recreated
            // fragment (no-arg constructor) rebuilds myMenu from it.
            mContent = savedInstanceState.getString(KEY_CONTENT);
            // The null check keeps a list that the constructor already built, so only a freshly
            // recreated instance rebuilds from the saved sign.
            if (myMenu == null && "0".equals(mContent)) {
                initMenu1();
            } else if (myMenu == null && "1".equals(mContent)) {
                initMenu2();
            }
        }
    }

    // //////////////////////////////////////////fragment动作相关///////////////////////////////////////////////

    /**
     * onCreateView的返回值是作为 MyBaseFragment 壳的一个子View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached to container; the
        // caller places it.
        myView = View.inflate(getActivity(),
                R.layout.tuzhu_activity_main_menu_fragment, null);
        mGridView = (GridView) myView
                .findViewById(R.id.tuzhu_activity_main_menu_fragment_gridView);
        // The adapter and setClick get the same list reference, so a clicked position indexes the
        // tile drawn at that position.
        mMenuAdapter = new MenuAdapter(getActivity(), myMenu);

        // The SDK string is parsed to an int, for example "15" gives 15, which is below JELLY_BEAN
        // (16), so only such devices get zero spacing, negative padding and the custom selector.
        if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN) {
            mGridView.setHorizontalSpacing(0);
            mGridView.setPadding(-1, -1, -5, -1);
            mGridView.setVerticalSpacing(0);
            mGridView.setSelector(R.drawable.tz_activity_main_grid_selector);
        }

        mGridView.setAdapter(mMenuAdapter);
        setClick(mGridView, myMenu);
        return myView;
    }

    /**
     * 当fragment需要保存一些信息时，调用这个函数
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the sign is saved, because the tile list is rebuilt from it rather than stored.
        super.onSaveInstanceState(outState);
        // 保存几个关键的变量
        outState.putString(KEY_CONTENT, mContent);
    }

    /**
     * 获取整体数据源
     */
    public void initMenu1() {
        // Each call replaces myMenu with a new list; a listener already attached by setClick keeps
        // the old list.
        myMenu = new ArrayList<MyMenu>();
        // "IntelligentTeamEditActivity" here is a short marker rather than a full class name;
        // setClick compares getMenuClazz against it to choose the login-dependent branch.
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icon_zhineng_selectors,
                "智能组队", "27A1FF", "IntelligentTeamEditActivity", "", ""));
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_iconicon_equipment_selector,
                "英雄图鉴", "DF5C2F", "com.obvetor.general.controller.HeroCardsActivity",
                "", ""));
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_iconiconline_selector,
                "装备大全", "D000FF", "com.obvetor.general.controller.EquipmentList", "", ""));
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icon_activating_selector,
                "资讯攻略", "C6E01F", "com.obvetor.general.controller.InformationStrategyActivity", "", ""));
        // Tiles with a title and a web address take the branch in setClick where a url longer than
        // five characters adds title and url extras for WebviewActivity.
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icondebate_selector,
                "竞技场", "FBA159", "com.obvetor.general.controller.WebviewActivity", "竞技场阵容推荐", "http://guide.example/news/strongest/jjc.html"));
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icon_raid_selector,
                "团队副本", "06BF94", "com.obvetor.general.controller.WebviewActivity", "团队副本阵容推荐", "http://guide.example/news/strongest/guild.html"));
        // "not" is a marker that setClick answers with a toast instead of an activity.
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icon_hero_selector,
                "英雄榜", "FF007B", "not", "", ""));
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icondiscuz_selector,
                "辩论会", "F2EED5", "com.obvetor.general.controller.CommentActivity", "", ""));
    }

    public void initMenu2() {
        // Neither tile has a url, so setClick launches them without extras.
        myMenu = new ArrayList<MyMenu>();
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_icon_suit_selector,
                "最强英雄", "FFD309", "com.obvetor.general.controller.Prophecy_Pool", "", ""));
        myMenu.add(new MyMenu(
                R.drawable.tz_main_activity_gridview_item_iconteam_selector,
                "最强组合", "00E948", "com.obvetor.general.controller.StrongestLineupActivity", "", ""));

    }

    public void setClick(GridView mGridView, ArrayList<MyMenu> myMenu) {

        // The parameter hides the field, and the listener captures this final local, so a later
        // initMenu1 or initMenu2 call does not change what an attached listener indexes.
        final List<MyMenu> myMenus = myMenu;
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (myMenus.get(position).getMenuClazz()
                        .equals("IntelligentTeamEditActivity")) {
                    User mUser = User.getInstance();
                    // A logged-in user goes straight to the team screen; the static isLogin flag
                    // is set first, so it is already true when that activity starts.
                    if (mUser.getIsLogin()) {
                        IntelligentTeamActivity.isLogin = true;
                        Intent intent = new Intent();
                        try {
                            intent.setClass(
                                    getActivity(),
                                    Class.forName("com.obvetor.general.controller.IntelligentTeamActivity"));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    } else {
                        // Without login, the saved card selection is read from preferences under
                        // "mySelfCard", with an empty default when the key is missing.
                        String mySelfCardfromjson = SharePrefUtil.getString(
                                getActivity(), "mySelfCard", "");
                        // isEmpty treats both null and "" as empty, so a missing entry falls
                        // through to the edit screen.
                        if (!StringUtils.isEmpty(mySelfCardfromjson)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic Map<Integer, MySelfCards> type that
                            // erasure would lose; the result is passed on through a static field
                            // of IntelligentTeamEditActivity rather than through intent extras.
                            IntelligentTeamEditActivity.mSelfCard = gson
                                    .fromJson(
                                            mySelfCardfromjson,
                                            new TypeToken<Map<Integer, MySelfCards>>() {
                                            }.getType());
                            Intent intent = new Intent();
                            // TARGET is set to 0 before the team screen is started, because that
                            // static value is set here and nowhere in this fragment's other paths.
                            IntelligentTeamEditActivity.TARGET = 0;
                            intent.setClass(
                                    getActivity(),
                                    com.obvetor.general.controller.IntelligentTeamActivity.class);
                            startActivity(intent);
                        } else {
                            // With no saved cards, the user is sent to the edit screen to build a
                            // selection first.
                            Intent intent = new Intent();
                            try {
                                intent.setClass(
                                        getActivity(),
                                        Class.forName("com.obvetor.general.controller.IntelligentTeamEditActivity"));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        }
                    }

                } else if (myMenus.get(position).getMenuClazz().equals("not")) {

                    Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_LONG).show();

                } else {
                    try {
                        Intent intent = new Intent(getActivity(),
                                Class.forName(myMenus.get(position)
                                        .getMenuClazz()));
                        // The length test separates real addresses from the empty strings used by
                        // non-web tiles; for example, "" has length 0, so no extras are added and
                        // target keeps its value.
                        if (myMenus.get(position).getUrl().length() > 5) {
                            intent.putExtra("title",
                                    myMenus.get(position).getTitle() + "");
                            intent.putExtra("url", myMenus.get(position).getUrl());
                            // A static value shared with WebviewActivity, set only on this
                            // web-page path.
                            WebviewActivity.target =4;
                        }


                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        // Any menu class name that does not resolve ends here with a short toast.
                        Toast.makeText(getActivity(), "没有找到这个菜单", Toast.LENGTH_SHORT).show();
                        // Other exceptions from startActivity are not caught here.
                        e.printStackTrace();
                    }
                }

            }
        });
    }

}
