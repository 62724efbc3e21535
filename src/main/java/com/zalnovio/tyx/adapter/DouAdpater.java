/*
 * Turns a list of product video records into full-screen pages, each with one looping video, a
 * blurred first-frame background, pricing text and buy, detail, more and collect buttons.
 * onPageSelected fills the page and moves a single shared TextureView into that page's container
 * before starting playback. The buy button sets off a chain of steps: fetch the goods details,
 * check the account binding, and if needed log in and bind. Each path ends by sending a message to
 * the handler, which reports the goods and opens the coupon link. currentPosition, currentHolder
 * and promotionDetails are shared state; every step reads whatever the latest page and the latest
 * fetch left in them.
 */
package com.zalnovio.tyx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.activity.DouKindActivity;
import com.zalnovio.tyx.activity.PromotionDetailsActivity;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.zalnovio.tyx.utils.VideoController;
import com.zalnovio.tyx.widget.LoadingDialog;
import com.zalnovio.tyx.widget.VideoLoadingProgressbar;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lmx.library.media.VideoPlayAdapter;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DouAdpater extends VideoPlayAdapter{

    /**
     * One player serves every page. It is reset and given a new source each time a page is
     * selected, so only the selected page ever plays.
     */
    private VideoController videoPlayer;
    /**
     * Click listeners read this at click time, not at bind time, so they always act on the page
     * most recently selected.
     */
    private int currentPosition;//当前播放的位置
    private Context context;
    private TextureView textureView;
    private AlibcLogin loginService;
    private List<HaoDanBean> items;
    /**
     * Player callbacks toggle this holder's loading bar, so they always affect the latest page,
     * not the page that started the load.
     */
    private VideoViewHolder currentHolder;
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Set only by a successful details fetch. It is read later by the handler and by
     * reportStatistics, so it may still hold the previous product's details if a later fetch
     * fails.
     */
    private PromotionDetailsBean promotionDetails;//商品详情
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. Network
     * callbacks post here to get back to that thread. handleMessage ignores msg.what, so every
     * message leads to the same report-and-open step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage ( Message msg ) {
            super.handleMessage ( msg );
                // A null value means no successful fetch has happened yet, so there is no coupon
                // URL to open.
                if (promotionDetails == null) {
                    ToastUtils.showShortToast(context, "获取领券链接失败");
                    return;
                }
                //上报数据
                reportStatistics();
                //商品领券链接转链
                HashMap<String, String> exParams = new HashMap<String, String>();
                WebViewClient webViewClient = new WebViewClient();
                WebChromeClient webChromeClient = new WebChromeClient();
                // The Native open type asks the trade SDK to open the link in the native app
                // rather than a web view. The empty web clients are still passed because openByUrl
                // takes them as arguments.
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                // The context must be an Activity, because openByUrl needs one and the cast fails
                // otherwise. Both trade result callbacks are empty, so neither outcome is shown to
                // the user.
                AlibcTrade.openByUrl((Activity) context,
                        "",
                        promotionDetails.getCoupon_click_url(),
                        null,
                        webViewClient,
                        webChromeClient,
                        alibcShowParams,
                        alibcTaokeParams,
                        exParams,
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            }
                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });
        }
    };
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each request after a
     * hide builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onBindViewHolder ( @NonNull RecyclerView.ViewHolder holder , int position ) {
        bindHolder ( (VideoViewHolder) holder , position );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( @NonNull ViewGroup parent , int viewType ) {
        return inflateHolder ( parent , viewType );
    }

    @Override
    public void onViewRecycled ( RecyclerView.ViewHolder holder ) {
        recycleHolder ( (VideoViewHolder) holder );
    }

    /**
     * The TextureView is created once here and attached to the player. setupVideoPlayer then moves
     * it between page containers instead of creating one per page.
     */
    public DouAdpater ( Context context , List<HaoDanBean> items) {
        this.context = context;
        loginService = AlibcLogin.getInstance();
        videoPlayer = new VideoController();
        this.items = items;
        textureView = new TextureView(context);
        this.videoPlayer.setTextureView(textureView);

    }

    @NonNull
    public VideoViewHolder inflateHolder ( @NonNull ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from ( context ).inflate ( R.layout.item_dou , parent ,false);
        return new VideoViewHolder (view) ;
    }

    @Override
    public int getItemCount () {
        return items.size();
    }
    public void bindHolder ( @NonNull VideoViewHolder holder , int position ) {

    }

    @Override
    public void onPageSelected ( int position , View view ){
        currentPosition = position;
        // This builds a fresh holder over the selected page view instead of reusing the bound one.
        // The ".00" stripping turns "19.00" into "19" but leaves "19.50" unchanged. The earnings
        // line works like this: with rate 80 stored and tkmoney "10", 80/100f gives 0.8, which is
        // formatted as "0.80" and parsed back to 0.8; then 10 × 0.8 formats as "8.00". A missing
        // rate defaults to 0, which gives "0.00".
        currentHolder = new VideoViewHolder ( view );

        //设置标题
        currentHolder.titleText.setText(items.get(currentPosition).itemtitle);
        //设置券后
        currentHolder.afterPriceText.setText("券后:"+items.get(currentPosition).itemendprice.replace(".00",""));

        //优惠券
        currentHolder.couponText.setText(items.get(currentPosition).couponmoney.replace(".00",""));
        //加载图片,在地址后面添加_310x310.jpg来指定大小
        Glide.with(context).load(items.get(currentPosition).itempic+"_310x310.jpg").into(currentHolder.coverImage);
       //设置赚
        currentHolder.earnText.setText("预估赚:"+priceFormat.format(Double.valueOf(items.get(currentPosition).tkmoney)*Double.parseDouble(priceFormat.format(SpUtils.getInt ( context ,"rate" ,0 )/100f))));

       //购买
        currentHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
            // Buying starts the fetch, check, bind and open chain. Nothing opens until the handler
            // receives a message.
            @Override
            public void onClick(View v) {
                fetchGoodsDetails(items.get(currentPosition).itemid);
            }
        });
        //详情
        currentHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle carries the item id, the whole record, a type flag "1" and the video
                // URL. The details screen can therefore show this product without fetching it
                // again.
                HaoDanBean bean=items.get(currentPosition);
                if (bean!=null){
                    Bundle bundle=new Bundle();
                    bundle.putString("num_iid",bean.itemid);
                    bundle.putSerializable ( "bean" ,bean);
                    bundle.putString ( "tye","1" );
                    bundle.putString ( "url" , bean.dy_video_url );
                    Intent intent=new Intent (context, PromotionDetailsActivity.class);
                    if (bundle!=null){
                       intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }
            }
        });
        // The more button only opens the category screen. It passes no data about the current
        // item.
        currentHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DouKindActivity.class) );
            }
        });
        //收藏
        currentHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectGoods();
            }
        });
        // Playback is set up after the views are filled, so the page already shows text and cover
        // while the video loads.
        setupVideoPlayer();
    }

    /**
     * 获取商品详情
     */
    private void fetchGoodsDetails(String num_iid) {
        // The loading dialog is shown in onStart and hidden in onFinish, so it covers both success
        // and failure. A response whose isSuccess is false shows no message.
        RequestParams params = new RequestParams ();
        params.put ( "num_iid" , num_iid);

        HttpClient.request ( "http://api.example/app.php?c=Tbk&a=getGoodsMsg" , params , new JsonCallback<PromotionDetailsBean> ( new TypeToken<Response<PromotionDetailsBean>> () {
        } ) {
            @Override
            public void onFinish () {
                super.onFinish ();
                hideLoading ();
            }

            @Override
            public void onStart () {
                super.onStart ();
                showLoading ();
            }
            @Override
            public void onFailure ( int statusCode , Header[] headers , String responseString , Throwable throwable ) {
                ToastUtils.showShortToast(context, "获取领券链接失败");
            }
            @Override
            public void onSuccess ( int statusCode , Response<PromotionDetailsBean> response ) {
                if (response.isSuccess ()) {
                    promotionDetails = response.getData ();
                    // 1 is the message that the binding check sends on straight to the handler
                    // when the account is already bound.
                    checkTaobaoBinding(1);
                }
            }
        } );

    }
    /**
     * The dialog is dismissed only if it is showing. Clearing the field makes the next showLoading
     * create a new dialog.
     */
    protected void hideLoading() {
        if ( loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }
    /**
     * A dialog that already exists is reused and shown again. The message is set only when the
     * dialog is created.
     */
    protected void showLoading() {
        if ( loadingDialog==null  && context!=null ){
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setMessage("正在加载..");
        }
        loadingDialog.show();

    }
    /**
     * 绑定淘宝账号
     */
    private void bindTaobaoAccount(final String tb_uid) {
        // The token saved in SpUtils is sent along with the derived tb_uid. A missing token is
        // sent as an empty string.
        OkHttpClient client = new OkHttpClient ();
        FormBody formBody = new FormBody.Builder ()
                .add ( "token" , SpUtils.getString ( context , "token" , "" ) )
                .add ( "tb_uid" , tb_uid )
                .build ();
        final Request request = new Request.Builder ()
                .url ( "https://api.example/app.php?c=User&a=bindingTaobao" )
                .post ( formBody )
                .build ();
        // OkHttp runs these callbacks on a background thread, so every toast and handler message
        // is posted back to the UI thread.
        client.newCall ( request ).enqueue ( new Callback () {
            @Override
            public void onFailure ( Call call , IOException e ) {
                e.printStackTrace ();
                handler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());

            }

            @Override
            public void onResponse ( Call call , okhttp3.Response response ) throws IOException {
                String result = response.body ().string ();
                try {
                    JSONObject object = new JSONObject ( result );
                    String code = object.getString ( "code" );
                    // Only code "0" counts as bound. Message 1 then continues straight to the
                    // coupon opening, just as an already-bound account would.
                    if ("0".equals(code)){
                        //绑定成功
                        ( (Activity) context ).runOnUiThread ( new Runnable () {
                            @Override
                            public void run () {
                                 handler.sendEmptyMessage(1);
                            }
                        } );
                    }else {
                        ( (Activity) context ).runOnUiThread ( new Runnable () {
                            @Override
                            public void run () {
                                Toast.makeText ( context , "绑定淘宝账号失败" , Toast.LENGTH_LONG ).show ();
                            }
                        } );

                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                    handler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
                }
            }
        } );

    }
    /**
     * 检查淘宝账号是否绑定
     */
    private void checkTaobaoBinding(final int what) {
        // This asks the server whether the token's account is already bound. It then either passes
        // `what` to the handler or starts a login that leads to binding.
        OkHttpClient client = new OkHttpClient ();
        FormBody formBody = new FormBody.Builder ()
                .add ( "token" , SpUtils.getString ( context , "token" , "" ) )
                .build ();
        Request request = new Request.Builder ()
                .url ( "https://api.example/app.php?c=User&a=whetherBindingTaobao" )
                .post ( formBody )
                .build ();
        client.newCall ( request ).enqueue ( new Callback () {
            @Override
            public void onFailure ( Call call , IOException e ) {
                e.printStackTrace ();
                handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
            }

            @Override
            public void onResponse ( Call call , okhttp3.Response response ) throws IOException {
                String result = response.body ().string ();

                try {
                    JSONObject object = new JSONObject ( result );
                    String code = object.getString ( "code" );
                    JSONObject data=object.getJSONObject ( "data" );
                    // optString returns "" when the field is missing, so only an explicit "N"
                    // starts the login. Anything else is treated as bound.
                    String  is_binding=data.optString ( "is_binding" );
                    if ("N".equals(is_binding)){
                        ( (Activity) context ).runOnUiThread ( new Runnable () {
                                @Override
                                public void run () {
                                // The login sheet must be shown on the UI thread, which is why
                                // this runs inside runOnUiThread.
                                loginService.showLogin ( new AlibcLoginCallback () {
                                    @Override
                                    public void onSuccess ( int resultCode , String userId , String group ) {
                                        //获取userid  loginService.getSession () 为空时会崩
                                        String userid = loginService.getSession ().userid;
                                        // A null userid stops the flow without a message, so the
                                        // user sees nothing happen after logging in.
                                        if (userid==null){
                                            return;
                                        }
                                        //userid长度
                                        int length = userid.length ( );
                                        // 如果userid的长度大于6，截取后6位
                                        if (length > 6) {
                                            // Only ids longer than six characters go on to
                                            // binding. Shorter ids end the flow silently.
                                            String id = userid.substring ( length - 6 ,length );
                                            // 按固定顺序重排后6位作为tb_uid
                                            String[] split = id.split ( "" );
                                            // The characters are taken in the order 0,1,4,5,2,3.
                                            // For example, the last six "123456" become "125634".
                                            String tb_uid = split[0] + split[1] + split[4] +split[5] + split[2] + split[3] ;
                                            bindTaobaoAccount (tb_uid);
                                        }
                                    }
                                    @Override
                                    public void onFailure ( int code , String msg ) {
                                        ( (Activity) context ).runOnUiThread ( new Runnable () {
                                            @Override
                                            public void run () {
                                                Toast.makeText ( context , "取消绑定" , Toast.LENGTH_LONG ).show ();
                                            }
                                        } );
                                    }
                                });

                                }
                        });
                    }else {
                           // This path skips login and binding and delivers the caller's message
                           // directly.
                           handler.sendEmptyMessage(what);
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                    handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
                }
            }
        });
    }
   /**
     * 商品上报
     */
    private void reportStatistics() {
        // The goods are reported with type "1" and a commission flag, and the response is ignored
        // either way.
        RequestParams params = new RequestParams();
        params.put("num_iid", promotionDetails.getNum_iid());
        params.put("type", "1");
        // have_yj is "2" only when the commission is the empty string or the text "null". Any
        // other value, including a null reference, gives "1".
        params.put("have_yj", !"".equals(promotionDetails.getCommission())&&!"null".equals(promotionDetails.getCommission()) ? "1" : "2");
        HttpClient.request("http://api.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * The item collected is the one at currentPosition when the button is tapped.
     */
    private void collectGoods() {
        RequestParams params = new RequestParams ();
        params.put ( "goods_id" , items.get(currentPosition).itemid);
        HttpClient.request ( "http://api.example/app.php?c=TbGoodsCollect&a=collect" ,params ,new TextHttpResponseHandler (){
            @Override
            public void onStart () {
                super.onStart ();
            }
            @Override
            public void onFinish () {
                super.onFinish ();
            }
            @Override
            public void onSuccess ( int statusCode , Header[] headers , String responseString ) {
                try {
                    JSONObject object = new JSONObject ( responseString );
                    int  code = object.optInt ( "code" );
                    String  msg=object.optString ( "msg" );
                    // The server's msg is shown whatever the code is. A reply that is not JSON is
                    // only logged.
                    ToastUtils.showShortToast ( context,msg );
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }
            @Override
            public void onFailure ( int statusCode , Header[] headers , String responseString , Throwable throwable ) {

            }
        } );

    }
    /**
     * Clearing the Glide request cancels any pending blurred background load, so a late result
     * cannot land in a view that is being reused.
     */
    public void recycleHolder(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        Glide.clear(holder.backgroundImage);
    }
    /**
     * This must run after currentHolder is set, because every step and every listener callback
     * uses it.
     */
    private void setupVideoPlayer() {
        // Resetting first stops the previous page's video before the new source is given.
        videoPlayer.reset ();
        currentHolder.loadingBar.setVisibility ( View.VISIBLE);
        // BlurTransformation takes a radius of 5 and a sampling of 3, so the first frame shows as
        // a soft background while the video loads.
        Glide.with(context).load(items.get(currentPosition).first_frame)
                .bitmapTransform(new BlurTransformation(context, 5, 3))
                .into(currentHolder.backgroundImage);
        //监听播放器的状态，改变UI效果
        videoPlayer.setOnStateChangeListener ( new VideoController.VideoStateListener () {
            @Override
            public void onProgress ( float progress ) {
            }
            @Override
            public void onPrepared () {
                currentHolder.loadingBar.setVisibility ( View.INVISIBLE );
            }
            @Override
            public void onVideoSizeChanged () {
                //视频铺满屏宽，高度按视频的宽高比
                int screenWidth = ScreenUtils2.getScreenWidth( context );
                // The video fills the screen width and keeps its aspect ratio. For example, a
                // 720×1280 video on a 1080-wide screen gets a height of 1080 × 1280/720 = 1920.
                // The 1.0 factor forces floating-point division.
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams ( screenWidth,  (int) ( screenWidth*( videoPlayer.getVideoHeight()*1.0/videoPlayer.getVideoWidth())));
                textureView.setLayoutParams (params );
                currentHolder.loadingBar.setVisibility ( View.INVISIBLE );
            }
            @Override
            public void onRenderingStart () {
                currentHolder.loadingBar.setVisibility ( View.INVISIBLE);
            }
            @Override
            public void onCompletion () {
                // Restarting on completion makes each page's video loop until another page is
                // selected.
                videoPlayer.replay();
            }
        } );
        // A view can have only one parent, so the shared TextureView is removed from the old
        // page's container before it is added here. The cast assumes that parent is a FrameLayout.
        if (textureView.getParent ()!=currentHolder.videoContainer){
            if (textureView.getParent () != null) {
                ( (FrameLayout) textureView.getParent () ).removeView ( textureView );
            }
            currentHolder.videoContainer.addView ( textureView );
        }
        // The source is set only after the view is attached and the listener is in place, so the
        // first state callbacks reach the right page.
        videoPlayer.setDataSource ( items.get ( currentPosition ).dy_video_url );
        videoPlayer.start ();

    }

    /**
     * 暂停播放
     */
    public void pausePlayback(){
        // Pauses the shared player, whichever page is showing.
        this.videoPlayer.pause();
    }
    /**
     * 恢复播放
     */
    public void resumePlayback(){
        // Resumes the shared player from where it was paused.
        this.videoPlayer.resume();
    }

    /**
     * Holds references to one page's views. Because onPageSelected wraps a page view in a new
     * instance, the lookups are repeated on every selection.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private VideoLoadingProgressbar loadingBar;
        private ImageView  backgroundImage;
        private TextView earnText;
        private FrameLayout videoContainer;
        private ImageView  coverImage;
        private TextView  titleText;
        private TextView   afterPriceText;
        private TextView   couponText;
        private LinearLayout buyLayout;
        private LinearLayout detailLayout;
        private LinearLayout moreLayout;
        private LinearLayout collectLayout;

        VideoViewHolder ( @NonNull View itemView ) {
            super ( itemView );
            backgroundImage = itemView.findViewById(R.id.bg);
            videoContainer = itemView.findViewById(R.id.flVideo);
            coverImage=itemView.findViewById ( R.id.img_cover );
            titleText=itemView.findViewById ( R.id.title );
            afterPriceText=itemView.findViewById ( R.id.txt_after );
            couponText=itemView.findViewById ( R.id.txt_coupon );
            earnText=itemView.findViewById ( R.id.txt_zhuan);
            detailLayout=itemView.findViewById ( R.id.ll_detail);
            moreLayout=itemView.findViewById ( R.id.more );
            buyLayout=itemView.findViewById ( R.id.buy );
            collectLayout=itemView.findViewById ( R.id.coll );
            loadingBar = itemView.findViewById(R.id.bar);
        }

    }

}
