/*
 * Comment screen for an order. It keeps one CommentPostBean per goods, keyed by pg_id, and each
 * list row's rating bar, text box and photo grid write straight into that entry. Adding a photo
 * records which goods asked for it, opens the image picker, compresses the chosen file with Luban,
 * uploads it, and appends the returned value to that goods' semicolon-joined image string. The
 * list is then refreshed. On submit every entry must have both text and images. The entries are
 * then sent as a JSON array together with the order id, and on success an OrderDetailEvent is
 * posted and the screen closes.
 */
package com.seltarix.tateinbox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.adapter.GridAndImgAdapter;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.CommentPostBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.OrderDetailEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.GlideLoader;
import com.seltarix.tateinbox.utils.MyLogUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.me.commlib.utils.GsonUtils;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.MyRatingBar;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Route(path = "/food/order/comment")
public class CommentActivity extends FoodBaseActivity {

    /**
     * Passed to the image picker's start call and matched in onActivityResult to recognise the
     * picker's result.
     */
    public  static  final  int REQUEST_SELECT_IMAGES_CODE=1024;
    public  static  final  String  GOODS_DATAS="goods_datas";
    public static final String  ORDER_ID="order_id";
    @BindView(R.id.rcv)
    RecyclerView rcv;
    /**
     * Replaced in init by the goods list taken from the intent.
     */
    private List<GoodsBean> datas=new ArrayList<>();
    private List<String> paths=new ArrayList<>();
    private BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;
    /**
     * The pg_id of the goods whose add-image button was tapped last. It is read only when the
     * upload returns, so it must still name that goods at that moment.
     */
    private String  selectId;
    /**
     * One entry per pg_id, kept in insertion order so the posted array follows the goods order. If
     * two goods share a pg_id, the later put replaces the earlier entry and both rows then edit
     * the same bean.
     */
    private LinkedHashMap<String, CommentPostBean> params= new LinkedHashMap<>();
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_comment;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("评价");
        // The intent must carry GOODS_DATAS, because the loop below iterates the returned list
        // directly.
        datas=  getIntent().getParcelableArrayListExtra(GOODS_DATAS);
        MyLogUtils.info(GsonUtils.bean2Json(datas));
        for (GoodsBean goodsBean:datas){
            CommentPostBean commentPostBean=new CommentPostBean();
            commentPostBean.setC_package_id(goodsBean.getPg_id());
            // An unrated goods is posted with taste "0". The rating listener overwrites this
            // value, for example a rating of 4.0f becomes "4.0".
            commentPostBean.setC_taste("0");
            // Every goods gets an entry here before the adapter exists, which lets convert call
            // params.get(...) for any row.
            params.put(goodsBean.getPg_id(),commentPostBean);
        }
        orderId=getIntent().getStringExtra(ORDER_ID);
        initAdapter();
    }

    private void initAdapter() {
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.layout_comment_item,datas) {
            @Override
            protected void convert(BaseViewHolder helper, final GoodsBean item) {
                // The section title is shown only on the first row. It is set both ways because
                // rows are recycled.
                if(helper.getLayoutPosition()==0){
                    helper.getView(R.id.tvTitle).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.tvTitle).setVisibility(View.GONE);
                }
                EditText etContent=  helper.getView(R.id.etContent);
                 MyRatingBar ratingBar= helper.getView(R.id.ratingBar);
                 ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                     @Override
                     public void onRatingChange(float ratingCount) {
                         if(params.get(item.getPg_id())!=null) {
                             params.get(item.getPg_id()).setC_taste("" + ratingCount);
                         }
                     }
                 });
                // A recycled row drops the watcher of the goods it showed before and shows this
                // goods' text, so typing lands on this goods alone.
                if (etContent.getTag() instanceof TextWatcher) {
                    etContent.removeTextChangedListener((TextWatcher) etContent.getTag());
                }
                // The text is set after the old watcher is removed and before the new one is
                // added, so restoring the stored text does not write back into any entry.
                etContent.setText(params.get(item.getPg_id()).getC_content());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if(params.get(item.getPg_id())!=null) {
                            params.get(item.getPg_id()).setC_content(editable.toString());
                        }
                    }
                };
                etContent.addTextChangedListener(watcher);
                // The tag holds this watcher so the next bind of this recycled view can remove it.
                etContent.setTag(watcher);
                helper.setText(R.id.tvGoodsName,item.getPg_name());
                GridView photoGrid= helper.getView(R.id.photoGrid);
                List<String> iamgeUrls=new ArrayList<>();

                CommentPostBean commentPostBean= params.get(item.getPg_id());
                if(commentPostBean!=null){
                    String c_iamges=commentPostBean.getC_imgarr();
                    if(!TextUtils.isEmpty(c_iamges)){
                        // The stored string is semicolon-joined, for example "u1;u2" becomes [u1,
                        // u2]. The grid is rebuilt from it on every bind, so it always reflects
                        // the entry.
                        String[] is=c_iamges.split(";");
                        for(String imag:is){
                            iamgeUrls.add(imag);
                        }

                    }

                }

                final GridAndImgAdapter mAdapter=new GridAndImgAdapter(CommentActivity.this,iamgeUrls,4);
                photoGrid.setAdapter(mAdapter);
                 mAdapter.setAddImgListener(new GridAndImgAdapter.AddImgListener() {
                    @Override
                    public void addImg() {
                        // Recorded before the picker opens, because the picker result reaches
                        // onActivityResult with no goods id attached.
                        selectId=item.getPg_id();
                        // The picker allows a single image with the camera shown and video hidden.
                        // Only one path comes back per pick.
                        ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false).setSingleType(true).setMaxCount(1)
                                .setImageLoader(new GlideLoader()).start(CommentActivity.this, REQUEST_SELECT_IMAGES_CODE); // 打开图片选择器

                    }

                    @Override
                    public void removeImage(List<String> imageS) {
                        if(imageS!=null &&imageS.size()>0){
                            String imar="";
                            // The remaining images are joined back together, for example ["a","b"]
                            // becomes "a;b;" and then, after the trailing separator is cut, "a;b".
                            // An empty or null list stores "".
                            for(String  image:imageS){
                                imar+= image+";";
                            }
                          imar=  imar.substring(0,imar.length()-1);
                         params.get(item.getPg_id()).setC_imgarr(imar);
                        }else{
                            params.get(item.getPg_id()).setC_imgarr("");
                        }
                    }
                });
            }
        };
        rcv.setAdapter(adapter);
    }

    @OnClick({R.id.btnSubmit})
    void onClick(View v){
        switch (v.getId()){
            case R.id.btnSubmit:
                // The loop returns at the first entry that lacks text or images, so nothing is
                // posted until every goods has both.
                List<CommentPostBean> postDatas= new ArrayList<>();
                for (Map.Entry<String,CommentPostBean> entry : params.entrySet()) {
                    CommentPostBean commentPostBean=entry.getValue();
                    if(TextUtils.isEmpty(commentPostBean.getC_content())){
                        MyToastUtils.showWarnToast("请填写评价内容");
                        return;
                    }
                    if(TextUtils.isEmpty(commentPostBean.getC_imgarr())){
                        MyToastUtils.showWarnToast("请上传评价图片");
                        return;
                    }
                    postDatas.add(entry.getValue());

                }
                // Gson serialises the beans as a JSON array in the map's insertion order.
                Gson gson = new Gson();
              postComment(gson.toJson(postDatas),orderId);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // "selectItems" is the extra in which the picker returns the chosen paths.
            List<String> imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths != null && imagePaths.size() > 0) {
                // Only the first path is used, matching setMaxCount(1). The copy goes to the app
                // files dir, and ignoreBy(100) leaves files under 100 KB uncompressed. A failed
                // compression uploads nothing and says so.
                Luban.with(this).load(imagePaths.get(0)).ignoreBy(100).setTargetDir(getFilesDir().getAbsolutePath()).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        updateImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.showWarnToast("图片压缩失败");
                    }
                }).launch();
            }
        }

    }

    /**
     * The upload's error toast comes from HttpResultHandler. Only a code-200 result changes the
     * images of the goods named by selectId.
     */
    private void updateImage(File file) {
        FoodRequest.uploadImage(file, new ResultCallBack<ResultBean<String>>() {
            @Override
            public void onSuccess(ResultBean<String> result) {
                if(HttpResultHandler.handler(getContext(),result)){
                    if(params.containsKey(selectId)){
                     CommentPostBean commentPostBean=   params.get(selectId);
                        if(commentPostBean!=null){
                            String c_imgarr=commentPostBean.getC_imgarr();
                            // The uploaded value is appended with a separator, for example "a"
                            // becomes "a;u". If the stored string was empty the result starts with
                            // ";", and the next step strips it so that "" gives "u".
                            c_imgarr=c_imgarr+";"+result.getData();
                            if(c_imgarr.startsWith(";")){
                              c_imgarr=  c_imgarr.substring(1,c_imgarr.length());
                            }
                            commentPostBean.setC_imgarr(c_imgarr);
                            params.put(selectId,commentPostBean);
                            // The full rebind rebuilds each row's photo grid from params, which
                            // makes the new image appear.
                            adapter.notifyDataSetChanged();
                        }

                    }


                }
            }
        });
    }

    private void  postComment(String data, String order_id){
        CommonLoadingDialog commonLoadingDialog= new CommonLoadingDialog(this);
        // The loading dialog and this activity are handed to the callback together with the
        // request.
        FoodRequest.addComment(data, order_id, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if(HttpResultHandler.handler(getContext(),result)){
                    MyToastUtils.showSuccessToast("提交评价成功");
                    // The OrderDetailEvent is posted on the default EventBus before the screen
                    // finishes.
                    EventBus.getDefault().post(new OrderDetailEvent());
                    finish();

                }
            }
        });
    }
}
