/*
 * Gives fragments a layout lifecycle, a once-only lazy load, toasts, screen and pixel helpers, a
 * waiting dialog and the same permission flows as BaseActivity. onCreateView inflates the layout
 * from getFragmentViewId, binds views with ButterKnife, then runs initView and initData in that
 * order. initDataLazy waits until the fragment is both visible to the user and past
 * onActivityCreated. Permission checks and requests share one lazily built RxPermissions. The
 * requestWithMsgDialog methods show a message dialog first, then request, and on denial either
 * open the app settings page or call reject.
 */
package com.bririvan.wonderfish.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

public abstract class BaseFragment extends Fragment {
    private View contentView;
    private Unbinder unbinder;
    private Dialog mWaitingDialog;


    /**
     * Set in onActivityCreated; together with the user-visible hint it gates lazyLoad.
     */
    private boolean isPrepared = false;
    /**
     * Once true, initDataLazy does not run again. It is protected so a subclass can clear it to
     * load again on the next visibility change.
     */
    protected boolean isLazyLoaded = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This works with either order of events. If setUserVisibleHint(true) came first, lazyLoad
        // skipped because isPrepared was false, and this call runs it. If this comes first, the
        // later hint runs it. A fragment never given a hint keeps the default hint of true, so it
        // loads here.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This hook runs before the layout is inflated.
        initCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent and returned for the framework to attach.
        contentView = inflater.inflate(getFragmentViewId(), null);
        // Binding comes before initView and initData so that those hooks see the bound views. The
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        initData();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            initDataLazy();
            isLazyLoaded = true;
        }
    }

    protected void init(Bundle savedInstanceState) {

    }

    /**
     * The layout resource inflated in onCreateView; this is the only method a subclass must
     * implement.
     */
    public abstract int getFragmentViewId();

    protected void initView() {

    }

    protected void initData() {

    }

    protected void initDataLazy() {

    }

    protected void initCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unbind is swallowed so that view teardown continues.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }

    protected View getContentView() {
        return contentView;
    }

    public void toastShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public int getScreenWidth() {
        int w;
        // getResources throws when the fragment is not attached to a context; in that case the
        // app-wide screen width is used instead.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            w = dm.widthPixels;
        } catch (Exception e) {
            w = App.getScreenWidth();
        }
        return w;
    }

    public int getScreenHeight() {
        int h;
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            h = dm.heightPixels;
        } catch (Exception e) {
            h = App.getScreenHeight();
        }
        return h;
    }

    public Dialog showWaitingDialog() {
        if (mWaitingDialog == null)
            mWaitingDialog = DialogUtil
                    .createWaitingDialog(getActivity());
        // Needs the fragment attached, since getActivity() is dereferenced. Otherwise it behaves
        // as in BaseActivity: the dialog is shown once, skipped when the activity is finishing,
        // and always returned.
        if (mWaitingDialog.getContext() != null && !mWaitingDialog.isShowing() && !getActivity().isFinishing()) {
            mWaitingDialog.show();
        }

        return mWaitingDialog;
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing() && !getActivity().isFinishing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception e) {
                Log.w("BASE ACTIVITY", "Dismiss dialog error", e);
            }
        }
    }

    public int dip2px(float dipValue) {
        // Same rounding as BaseActivity.dip2px but with the host activity's density, so the
        // fragment must be attached.
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Rxjava Rxpermission
     */
    private RxPermissions rxPermissions;

    /**
     * 已获得权限
     */
    public boolean isGrantedPermission(String... permissions) {
        if (rxPermissions == null) {
            // The shared instance is built here from the host activity, but request and request2
            // build it from this fragment. Whichever call runs first decides which instance is
            // kept.
            rxPermissions = new RxPermissions(getActivity());
        }
        // A null or empty array counts as granted; one missing permission returns false.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!rxPermissions.isGranted(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 先提示，后请求权限
     */
    public void requestWithMsgDialog(String text, PermissionCallBack callBack, String... permissions) {
        // As in BaseActivity, callBack is dereferenced here and must not be null.
        if (isGrantedPermission(permissions)) {
            callBack.gotPermissions();
            return;
        }

        // The cancel button has no listener, so cancelling drops the request without calling back.
        DialogUtil.showMsgDialog(getContext(),
                text
                , "取消", null
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request(callBack, permissions);
                    }
                });
    }

    /**
     * 请求权限，请求后结果回调
     */
    private void request(PermissionCallBack callBack, String... permissions) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(BaseFragment.this);
        }
        rxPermissions
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Throwable {
                        if (granted) {
                            if (callBack != null) {
                                callBack.gotPermissions();
                            }
                        } else {
                            // Unlike BaseActivity, this uses a short toast and the application's
                            // package name to open the app details screen.
                            toastShort("应用缺少必要的权限！请点击\"权限管理\"，打开所需要的权限。");
                            Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appInfoIntent.setData(Uri.parse("package:" + App.app.getPackageName()));
                            startActivity(appInfoIntent);
                        }
                    }
                });
    }

    public interface PermissionCallBack {
        void gotPermissions();
    }

    /**
     * 请求权限的回调，拒绝再次询问设定包含拒绝回调，点击之后有弹框时使用
     */
    public void requestWithMsgDialog2(String text, PermissionCallBack2 callBack2, String... permissions) {
        // Same flow as requestWithMsgDialog, but a denial calls reject instead of opening
        // settings.
        if (isGrantedPermission(permissions)) {
            callBack2.gotPermissions();
            return;
        }
        DialogUtil.showMsgDialog(getContext(),
                text
                , "取消", null
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request2(callBack2, permissions);
                    }
                });
    }

    /**
     * Private, so it is reachable only through requestWithMsgDialog2.
     */
    private void request2(PermissionCallBack2 callBack2, String... permissions) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(BaseFragment.this);
        }
        rxPermissions
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Throwable {
                        if (granted) {
                            if (callBack2 != null) {
                                callBack2.gotPermissions();
                            }
                        } else {
                            if (callBack2 != null) {
                                callBack2.reject();
                            }
                        }
                    }
                });
    }

    public interface PermissionCallBack2 {
        void gotPermissions();

        void reject();
    }
}
