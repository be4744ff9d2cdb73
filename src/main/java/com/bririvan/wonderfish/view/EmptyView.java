/*
 * Placeholder layout for empty or failed content: an image, a message and a hidden refresh row,
 * all inflated from view_empty. It keeps a default message and icon. Its setVisibility override
 * restores them and hides the refresh row on every call, so dismiss and any show both reset the
 * view. setError and setErrorButton switch it to an error state and wire the refresh row's click
 * to a RefreshCallBack. They must be called after the view is made visible, because that call
 * would erase them.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.utils.Utils;

public class EmptyView extends LinearLayout {

    //view
    private ImageView iv_img;
    private View v_refresh;
    private TextView tv_msg;
    private TextView tv_refresh;
    private ImageView iv_refresh;

    //def
    private int def_icon_res = R.drawable.empty_icon;
    /**
     * The default message is restored by setVisibility and by setError when the error is null; the
     * constructor sets it before anything is shown.
     */
    private String defmsg;

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //导入布局，获取控件
        this.setGravity(Gravity.CENTER);
        View view = View.inflate(context, R.layout.view_empty, this);

        iv_img      = view.findViewById(R.id.iv_img);
        v_refresh   = view.findViewById(R.id.ll_refresh);
        tv_refresh  = view.findViewById(R.id.tv_refresh);
        iv_refresh  = view.findViewById(R.id.iv_refresh);

        tv_msg      = view.findViewById(R.id.tv_msg);

        v_refresh.setVisibility(GONE);

        // The default message has to be set before setMsg reads it, or the first text shown would
        // be null.
        this.setDefMsg("空空如也");

        this.setMsg(this.getDefMsg());
        this.setImg(R.drawable.empty_icon,70,70);

    }

    public EmptyView(Context context) {
        this(context,null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public void setImg(int resId, int dip_of_width, int dip_of_height){
        // Layout params are created only if the image has none. Either way, width and height are
        // then set to the sizes converted by Utils.dip2px. The resource also becomes the default
        // icon that later resets restore.
        if(iv_img.getLayoutParams()==null){
            LinearLayout.LayoutParams layoutParams = new LayoutParams(Utils.dip2px(dip_of_width),Utils.dip2px(dip_of_height));
            iv_img.setLayoutParams(layoutParams);
        }
        iv_img.getLayoutParams().width  = Utils.dip2px(dip_of_width);
        iv_img.getLayoutParams().height = Utils.dip2px(dip_of_height);

        this.def_icon_res = resId;
        iv_img.setImageResource(resId);
    }

    public String getDefMsg() {
        return defmsg;
    }

    public void setDefMsg(String defmsg) {
        this.defmsg = defmsg;
    }

    public void setMsg(String msg){
        this.tv_msg.setText(msg);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.tv_msg.setText(this.defmsg);
        iv_img.setImageResource(def_icon_res);
        this.v_refresh.setVisibility(GONE);
    }

    private void toastError(String msg){
        Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setErrorButton(String msg,String buttonText,int buttonIcon,final RefreshCallBack callBack){
        tv_msg.setText(msg);
        tv_refresh.setText(buttonText);
        iv_refresh.setImageResource(buttonIcon);
        v_refresh.setVisibility(View.VISIBLE);
        v_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack!=null){
                    callBack.onRefresh();
                }
            }
        });
    }


    public void setError(HttpError err, final RefreshCallBack callBack){

       if(err!=null){

           // Status -1 is treated as a network failure: the message and the refresh row are shown,
           // and the current image is left as it is. Any other status shows the server's message
           // with the default icon and no refresh row.
           if(-1 == err.getStatus()){//网络故障
               tv_msg.setText("网络连接失败");
               v_refresh.setVisibility(View.VISIBLE);
               tv_refresh.setText("刷新");
               iv_refresh.setImageResource(R.drawable.refresh);
               v_refresh.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if(callBack!=null){
                           callBack.onRefresh();
                       }
                   }
               });
           }else{//后台错误信息返回
               tv_msg.setText(err.getMsg());
               iv_img.setImageResource(def_icon_res);
               this.v_refresh.setVisibility(GONE);
           }

       }else{
           tv_msg.setText(this.defmsg);
           iv_img.setImageResource(def_icon_res);
           this.v_refresh.setVisibility(GONE);
       }

    }

    public void dismiss(){
        this.setVisibility(GONE);
    }

    public interface RefreshCallBack{
        void onRefresh();
    }


}
