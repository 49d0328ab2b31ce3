/*
 * Shows a four-column grid of shortcut buttons, each an icon that opens a web page when tapped.
 * The constructor pads the view, installs a GridLayoutManager, a spacing decoration and the inner
 * Adapter, then fills the adapter with four fixed BtnData entries built from COMMON_URL. Each
 * FloatViewHolder loads its icon through Picture with a type-based default drawable, and on click
 * routes by BtnData type to a WebActivityContainer entry point. ClickState keeps per-user "already
 * clicked" flags in SharedPreferences. Clicks set these flags, and isHasRedIcon reads them to
 * decide whether a red point is still due.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torritor.android.util.picture.loader.Picture;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.actionfloat.ActionFloatView;
import com.brivovex.sdk.union.ui.res.UIManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FloatButtonView extends RecyclerView {


    //请求认证回调
    private static ICallback authenTicationCallback;


    /**
     * Boolean flags kept in a SharedPreferences file named SP_NAME followed by the current uid, so
     * each user has a separate set. Every flag reads false when absent, which means "not yet
     * clicked".
     */
    public static class ClickState{

        static final String SP_NAME="FLOAT_BUTTON_SP_NAME";

        private static final String SPKey_Customer_Service_isVIP_Click="SPKey_Customer_Service_isVIP_Click";

        /**
         * If the uid lookup throws, for example because getUserInfo returns null, uid stays empty
         * and the shared file SP_NAME is used. A null uid is concatenated as the text "null" by
         * Java string rules, which gives yet another file.
         */
        private static SharedPreferences getSP(Context context){
            String uid="";
            try {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                uid = userInfo.getUid();
            }catch (Exception e){
                e.printStackTrace();
            }
            return context.getSharedPreferences(SP_NAME+uid,Context.MODE_PRIVATE);
        }

        private static final String SPKey_Customer_Service_isVIP="SPKey_Customer_Service_isVIP";

        /**
         * apply() writes to disk in the background but updates the in-memory values at once, so an
         * immediate isVIP call already sees the new value.
         */
        public static void setIsVIP(Context context,boolean isVIP){
            SharedPreferences.Editor e=getSP(context).edit();
            e.putBoolean(SPKey_Customer_Service_isVIP,isVIP);
            e.apply();
        }
        public static boolean isVIP(Context context){
            return getSP(context).getBoolean(SPKey_Customer_Service_isVIP,false);
        }

        /**
         * A type 4 click in showWebView stores true here.
         */
        public static void setIsVIPClick(Context context,boolean clicked){
            SharedPreferences.Editor e=getSP(context).edit();
            e.putBoolean(SPKey_Customer_Service_isVIP_Click,clicked);
            e.apply();
        }
        public static boolean isVIPClick(Context context){
            return getSP(context).getBoolean(SPKey_Customer_Service_isVIP_Click,false);
        }


        private static final String SPKey_Action_Click = "SPKey_action_Click";
        /**
         * A type 2 click in showWebView stores true here.
         */
        public static void setIsActionClick(Context context, boolean clicked) {
            SharedPreferences.Editor e = getSP(context).edit();
            e.putBoolean(SPKey_Action_Click, clicked);
            e.apply();
        }

        public static boolean isActionClick(Context context) {
            return getSP(context).getBoolean(SPKey_Action_Click, false);
        }


        private static final String SPKey_WeChat_Click = "SPKey_WeChat_Click";
        /**
         * A type 5 click in showWebView stores true here.
         */
        public static void setIsWeChatClick(Context context, boolean clicked) {
            SharedPreferences.Editor e = getSP(context).edit();
            e.putBoolean(SPKey_WeChat_Click, clicked);
            e.apply();
        }

        public static boolean isWeChatClick(Context context) {
            return getSP(context).getBoolean(SPKey_WeChat_Click, false);
        }

        private static final String SPKey_ActionFloat_Click = "SPKey_ActionFloat_Click";
        /**
         * A click of type 10086 or 10010 in showWebView stores true here.
         */
        public static void setIsActionFloatClick(Context context, boolean clicked) {
            SharedPreferences.Editor e = getSP(context).edit();
            e.putBoolean(SPKey_ActionFloat_Click, clicked);
            e.apply();
        }
        public static boolean isActionFloatClick(Context context) {
            return getSP(context).getBoolean(SPKey_ActionFloat_Click, false);
        }
    }


    public static void setAuthenCallback(ICallback callback) {
        authenTicationCallback = callback;
    }

    public static ICallback getAuthenCallback() {
        return authenTicationCallback;
    }


    private static Context mContext;
    private static final boolean isFloatWidgetEnable;

    static {
        isFloatWidgetEnable = false;
    }

    /**
     * Always returns false, because the field is final and the static block assigns false to it
     * once.
     */
    public static boolean getIsFloatWidgetEnable() {
        return isFloatWidgetEnable;
    }

    /**
     * 120 × 1.3 gives 156 dp. The two fields below convert dp to pixels with the display density
     * and truncate. At density 2.0, 156 dp becomes 312 px and 246.24216 dp becomes 492 px.
     */
    public static final float floatBallSizeDp = 120 * 1.3f;
    /**
     * Field initializers run right after super(context), so getResources() is already usable here.
     */
    public final int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, floatBallSizeDp, getResources().getDisplayMetrics());
    public final int dpWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 246.24216f, getResources().getDisplayMetrics());

    /**
     * Before the first measure pass the measured size is 0, so both getters fall back to the
     * precomputed dp sizes. A real measured size of 0 also takes the fallback.
     */
    public int getViewWidth(){
        int measuredWidth = getMeasuredWidth();
        return measuredWidth ==0 ? dpWidth: measuredWidth;
    }
    public int getViewHeight(){
        int measuredHeight = getMeasuredHeight();
        return measuredHeight ==0 ? dpHeight: measuredHeight;
    }

    /**
     * The context is stored in the static mContext, which every instance overwrites and which
     * showWebView uses for some cases. The order matters: initData must install the layout manager
     * and adapter before show runs.
     */
    public FloatButtonView(Context context) {
        super(context);
        this.mContext = context;
        location = new int[2];
        this.initData();
        this.show();
    }

    public void updateUI(int orientation) {

    }

    /**
     * Runs from the constructor, so every new instance makes this call.
     */
    public void show() {
        FloatWindowSmallView.hideFloatButton(true);
    }

    /**
     * Returns true when any of the four click flags is still false, and false only when all four
     * are true. For example, if the VIP, WeChat and action flags are set but the action-float flag
     * is not, the result is true.
     */
    public static boolean isHasRedIcon(Context mContext) {
        boolean isCSShow = ClickState.isVIPClick(mContext);//客服EP
        boolean weChatClick = ClickState.isWeChatClick(mContext);//微信
        boolean actionClick = ClickState.isActionClick(mContext);//制作action
        boolean actionFloatClick = ClickState.isActionFloatClick(mContext);//action浮窗
        return !isCSShow || !actionClick || !weChatClick || !actionFloatClick;
    }

    private static int[] location;



    private RecyclerView.Adapter adapter;
    /**
     * Padding is 16, 20, 15.333333 and 18 dp for left, top, right and bottom. The grid has 4
     * columns and scrolls vertically, not reversed.
     */
    private void initData() {
        this.setPadding(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.333333f, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics())
        );
        this.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL,false));
        this.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Columns 1 to 3 get a 6 dp (9/1.5) left gap, and every row after the first gets a
                // top gap of about 12.67 dp (38/3). Position 5 sits in column 1 of the second row,
                // so it gets both gaps; position 4 gets only the top gap. A NO_POSITION value of
                // -1 gives column -1, so such a view gets only the left gap.
                int column = childAdapterPosition % 4;
                if (column !=0) {
                    outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f/1.5f, getResources().getDisplayMetrics());
                }
                if (childAdapterPosition >=4) {
                    outRect.top =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f/3.0f, getResources().getDisplayMetrics());
                }
            }
        });
        // The entries use types 0 to 3, so only those cases of showWebView are reached from this
        // list. Their icon_url stays null, leaving the type-based defaultRes as the icon source
        // set by this code.
        this.setAdapter(adapter = new Adapter());
        List<BtnData> btnDataList = Arrays.asList(
                new BtnData(0, COMMON_URL.getUserCenter()),
                new BtnData(1,COMMON_URL.URL_CUSTOMER),
                new BtnData(2,COMMON_URL.URL_GIFT),
                new BtnData(3,COMMON_URL.URL_NEWGAME)
        );
        ((Adapter) adapter).updateDatas(btnDataList);
    }

    /**
     * Narrows the return type so callers can reach updateDatas without a cast. The cast holds
     * because initData only ever stores the inner Adapter.
     */
    @Override
    public @NonNull
    Adapter getAdapter() {
        return (Adapter) adapter;
    }


    /**
     * Type selects both the default icon and the click route. A null or empty url makes a tap do
     * nothing. hintUrl and fullScreen are read only by the type 6 route.
     */
    public static class BtnData {
        private boolean fullScreen;
        private String hintUrl;
        private String icon_url;
        private String name;
        private String url;
        private int type;
        public BtnData() {}
        public BtnData(String iconUrl) {
            this.icon_url = iconUrl;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        public String getHintUrl() {
            return hintUrl;
        }

        public void setHintUrl(String hintUrl) {
            this.hintUrl = hintUrl;
        }
        public BtnData(int type) {
            this.type = type;
        }
        public BtnData(int type,String path) {
            this.url = path;
            this.type = type;
        }
        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
    /**
     * This is an inner class, so it can reach the outer view. Each time a holder is built, it sets
     * the whole grid's background to color 0, which is fully transparent. The cast to RedImageView
     * throws if the view found under "floatImageView" is of another type.
     */
    private class FloatViewHolder extends RecyclerView.ViewHolder {
        private final RedImageView image;
        FloatViewHolder(View itemView) {
            super(itemView);
            this.image = (RedImageView) itemView.findViewById(UIManager.getID(itemView.getContext(),"floatImageView"));
            FloatButtonView.this.setBackgroundColor(0);
        }

        /**
         * A new listener is set on every bind, so a recycled holder always routes to the BtnData
         * it currently shows. The url check runs at tap time, not at bind time.
         */
        public void setData(BtnData btnData) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnData.getUrl() == null || btnData.getUrl().isEmpty()) {
                        return;
                    }
                    showWebView(btnData);
                }
            });
            int drawable = getDrawable(btnData.type);
            Picture.getInstance().with(itemView).load(btnData.icon_url)
                .defaultRes(drawable).into(image);
            setRedPointHide(btnData.type);
        }

        private void setRedPointHide(int type){
            itemView.getContext();
        }
        /**
         * Types 0 to 5 map to drawables looked up by name through UIManager. Any other type
         * returns 0, and that 0 is still passed as defaultRes.
         */
        private int getDrawable(int type) {
            switch (type) {
                case 0://个人中心
                    return UIManager.getDrawable(itemView.getContext(),"yw_float_personal");
                case 1:// 客服
                    return UIManager.getDrawable(itemView.getContext(),"yw_float_customer");
                case 2://制作活动
                    return UIManager.getDrawable(itemView.getContext(),"yw_float_action");
                case 3://新游推荐
                    return UIManager.getDrawable(itemView.getContext(),"yw_float_newgame");
                case 4://客服EP
                    return UIManager.getDrawable(itemView.getContext(),"yw_float_vip");
                case 5://公众号
                    return UIManager.getDrawable(itemView.getContext(),"yw_float_wecatno");
                default:
                    return 0;
            }
        }
        /**
         * Routes a tap by type, and each invokeAction case passes its own numeric code. Cases that
         * set a ClickState flag also call setIsHideRedPoint afterwards. Once all four flags read
         * by isHasRedIcon are set, it returns false.
         */
        private void showWebView(BtnData btnData) {
            Context context = itemView.getContext();
            int type = btnData.getType();
            String url = btnData.getUrl();
            Log.d("浮窗", "showWebView: 请求链接："+url);
            switch (type) {
                case 10086:
                case 10010:
                    // These two types ignore btnData's url and open the float URL stored by
                    // ActionFloatView. They use the static mContext rather than the holder's
                    // context.
                    String floatUrl = ActionFloatView.sp(mContext).getFloatUrl();
                    Log.d("FloatWindowSmallView", "isHideWindow:float_url: "+floatUrl);
                    WebActivityContainer.actionFloatView(mContext, floatUrl);
                    ClickState.setIsActionFloatClick(context, true);
                    FloatWindowSmallView.getInstance().setIsHideRedPoint();
                    break;
                case 0://个人中心
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // With no user info the page is not opened; a toast is shown instead.
                    if (userInfo == null) {
                        Toast.makeText(mContext, "无法获取用户信息，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WebActivityContainer.invokeAction(context, 65, url, authenTicationCallback);
                    break;
                case 1:// 客服
                    WebActivityContainer.invokeAction(context, 70, url);
                    break;
                case 2://制作活动
                    ClickState.setIsActionClick(context, true);
                    WebActivityContainer.invokeAction(context, 69, url);
                    FloatWindowSmallView.getInstance().setIsHideRedPoint();
                    break;
                case 3://新游推荐
                    WebActivityContainer.invokeAction(context, 71, url);
                    break;
                case 4://客服EP
                    ClickState.setIsVIPClick(context, true);
                    WebActivityContainer.payVipServer(context, url);
                    FloatWindowSmallView.getInstance().setIsHideRedPoint();
                    break;
                case 5://公众号
                    ClickState.setIsWeChatClick(context, true);
                    WebActivityContainer.payVipServer(context, url);
                    FloatWindowSmallView.getInstance().setIsHideRedPoint();
                    break;
                case 6://礼包
                    int size = LogModel.getPlayerInfo().size();
                    // With no player info entries, url is replaced by hintUrl. The earlier empty
                    // check covered only getUrl, so a null hintUrl is passed on as it is.
                    if (size<1){
                        url = btnData.getHintUrl();
                    }
                    // The gift page gets fullScreen from btnData, and its result callback does
                    // nothing.
                    WebActivityContainer.giftPage(context,url,btnData.isFullScreen(),new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject obj) {

                        }
                    });
                    break;
                case 7://退出
                    WebActivityContainer.logout(context,url);
                    break;
                default:
                    WebActivityContainer.payVipServer(context, url);
                    break;
            }
            setRedPointHide(type);
        }
    }

    /**
     * Keeps its own list. updateDatas copies the given elements in, so later changes to the
     * caller's list do not affect the grid until updateDatas is called again.
     */
    public class Adapter extends RecyclerView.Adapter<FloatViewHolder> {

        private final List<BtnData> datas = new ArrayList<>();
        @NonNull
        @Override
        public FloatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FloatViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(UIManager.getLayout(parent.getContext(),"yw_float_window_child_btn"),parent,false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull FloatViewHolder holder, int position) {
            holder.setData(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * A null list leaves the grid empty. notifyDataSetChanged then rebinds every visible
         * holder.
         */
        public void updateDatas(List<BtnData> list){
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
            this.notifyDataSetChanged();
        }
    }
}
