/*
 * Drives one FcProgressDialog through an upload by implementing COSManger.UploadCallBack.
 * onProgramStart creates the dialog on first use and shows it, and the compression and upload
 * progress calls update its bar and title. onStartUpload keeps the task so the dialog's close
 * button can cancel it. onUploadSuccess and onError dismiss the dialog, and onError also shows the
 * error text as a short toast.
 */
package com.bririvan.wonderfish.utils.cos;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bririvan.wonderfish.dialog.FcProgressDialog;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

public class MyUploadCallBack implements COSManger.UploadCallBack {
    private final Context context;

    private FcProgressDialog progressDialog;
    /**
     * Set by onStartUpload and null before it, so closing the dialog during compression only
     * dismisses it.
     */
    private COSXMLUploadTask uploadTask;

    public MyUploadCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onProgramStart() {
        // The dialog and its close listener are built once and reused for later uploads; every
        // start resets the title and sets the bar back to 0.
        if(progressDialog==null){
            progressDialog = new FcProgressDialog(context);
            progressDialog.setOnCloseClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(uploadTask!=null){
                        uploadTask.cancel();
                    }

                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }

                }
            });
        }


        progressDialog.setTitle("正在上传...");
        progressDialog.show();
        progressDialog.setProgress(0.0F);
    }

    @Override
    public void onStartCompression() {
        if(progressDialog!=null){
            progressDialog.setTitle("正在压缩...");
        }
    }

    @Override
    public void compressionProgress(long progress, long max) {
        try{
            if(progressDialog!=null){
                // The total comes first, as in setProgress(max, progress); any exception here is
                // swallowed without logging.
                progressDialog.setProgress(max,progress);
                progressDialog.setCloseable(true);
                progressDialog.setTitle("正在压缩...");
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onStartUpload(COSXMLUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onError(String error) {
        if(this.progressDialog!=null && this.progressDialog.isShowing()){
            this.progressDialog.dismiss();
        }
        this.toastShort(error);
    }

    @Override
    public void onUploadProgress(long complete, long target) {
        // If onProgramStart never ran, progressDialog is null, and the resulting exception is
        // caught and logged below.
        try{
            this.progressDialog.setProgress(target,complete);
            this.progressDialog.setCloseable(true);
            this.progressDialog.setTitle("正在上传...");

            // When complete equals target, for example 2048 of 2048 bytes, all data is sent, so
            // the title changes to processing and the dialog stays open until onUploadSuccess.
            if(complete==target){//上传完毕
                //服务器端处理
                this.progressDialog.setTitle("正在处理...");
            }
        }catch (Exception e){
            Log.e("upload","upload Exception e = "+e.getMessage());
        }
        Log.d("COSUtils", "COSUtils onProgress complete = "+complete+"  target  = "+target);
    }

    @Override
    public void onUploadSuccess(String url) {
        if(this.progressDialog!=null && this.progressDialog.isShowing()){
            this.progressDialog.dismiss();
        }
        Log.d("COSUtils", "COSUtils onSuccess url = "+url);
    }

    private void toastShort(String msg){
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }


}
