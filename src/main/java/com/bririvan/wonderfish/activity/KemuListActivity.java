/*
 * Shows the KemuInfo records stored in the local database and lets the user choose one as
 * selected, open one for editing, add one, or delete one by long press. The selected id is kept in
 * SystemConfig and compared on each bind to mark the matching row. Tapping a row's select area
 * stores that row's id and rebinds all rows. The list is reloaded from the database in onResume,
 * so returning from EditKemuActivity shows the current records. Deletion refuses the last
 * remaining record and the selected one.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.MyRefreshFooter;
import com.bririvan.wonderfish.view.MyRefreshHeader;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class KemuListActivity extends BaseTitleActivity {
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.rv_list)
    RecyclerViewEmptySupport rv_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private ArrayList<KemuInfo> datas;
    private CommAdapter<KemuInfo> adapter;
    @Override
    protected void initView() {
        super.initView();
        setTitle("功课列表");
        // The info button only shows a hint dialog. The add button below opens EditKemuActivity
        // without a kemu_id extra.
        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMsgDialog(KemuListActivity.this,"点击“+”号添加，长按条目删除！");
            }
        });
        addImageButtonRight(R.drawable.add_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(KemuListActivity.this,EditKemuActivity.class);
                startActivity(intent);
            }
        });

        datas=new ArrayList<>();
        (adapter=new CommAdapter<KemuInfo>(this,datas,R.layout.item_kemu) {
            @Override
            public void convert(CommViewHolder holder, KemuInfo data, int itemPos, int position) {
                holder.setText(R.id.tv_name,data.getName());
                // Type 1 is shown as a tap count and any other type as a countdown whose value is
                // in milliseconds. For example, type 1 with value 108 and delay 500 reads
                // "敲击总数:108次  敲击间隔:500毫秒".
                holder.setText(R.id.tv_type,data.getType()==1?"计数":"倒计时");
                holder.setText(R.id.tv_desc,(data.getType()==1?"敲击总数:"+data.getValue()+"次":"敲击时长:"+data.getValue()+"毫秒")+"  敲击间隔:"+data.getDelay()+"毫秒");

                View llSelect=holder.getView(R.id.ll_select);
                // Selection is worked out again on each bind from SystemConfig, so only the row
                // whose id matches is marked.
                llSelect.setSelected(SystemConfig.getSelectKemuId()==data.getId());
                llSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds every row, which unmarks the previous
                        // selection and marks the new one.
                        SystemConfig.setSelectKemuId(data.getId());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).setOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                KemuInfo info=datas.get(position);
                Intent intent=new Intent(KemuListActivity.this,EditKemuActivity.class);
                // Passing kemu_id opens the editor on an existing record, unlike the add button,
                // which passes none.
                intent.putExtra("kemu_id",info.getId());
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new CommAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(final int pos) {
                DialogUtil.showMsgDialog(KemuListActivity.this,"是否要删除此功课？","取消",null,"确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pos is the long-pressed position captured when the dialog was opened.
                        final KemuInfo item = datas.get(pos);
                        // At least one record must remain. With a single row, a dialog explains
                        // this and nothing is deleted.
                        if (datas.size()==1){
                            DialogUtil.showMsgDialog(KemuListActivity.this,"至少保留一条记录");
                            return;
                        }

                        // The currently selected record cannot be deleted. Only another record is
                        // removed from the database.
                        if (SystemConfig.getSelectKemuId()==item.getId()){
                            DialogUtil.showMsgDialog(KemuListActivity.this,"选中的项目不能删除");
                        }else {
                            App.getDaoSession().getKemuInfoDao().delete(item);
                            // onResume is called directly to reload datas from the database and
                            // refresh the adapter after the delete.
                            onResume();
                        }
                    }
                });
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        empty_view.setMsg("您还未添加功课，请点击右上角添加！");
        empty_view.setDefMsg("您还未添加功课，请点击右上角添加！");
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(manager);
        rv_list.setEmptyView(empty_view);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(this));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(this));
        // Both gestures are turned off, because the list is reloaded only in onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // datas is cleared before the query, so a null or empty result leaves the list empty.
        datas.clear();
        List<KemuInfo> list=App.getDaoSession().getKemuInfoDao().loadAll();
        if (list!=null&&list.size()!=0){
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_kemu_list;
    }
}
