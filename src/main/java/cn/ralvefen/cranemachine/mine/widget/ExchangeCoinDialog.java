/*
 * Shows a dialog listing items that can be exchanged for coins, keeps a coin total while the
 * adapter reports selections, and on confirm sends the chosen items to the server. onCreate must
 * run (the dialog must be shown) before updateView, because it creates mAdapter and the views that
 * updateView fills. The adapter calls back into add and subtract, which update the total. submit
 * reads each item's checkCount from the adapter, and a successful exchange closes the dialog and
 * notifies the ExchangeCoinSucessListener.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.mine.adapter.ExchangeDialogCoinsAdapter;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.interfaces.ChangeCoinListener;
import cn.ralvefen.cranemachine.mine.interfaces.ExchangeCoinSucessListener;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import java.util.List;
import java.util.Objects;

public class ExchangeCoinDialog extends AlertDialog implements View.OnClickListener, ChangeCoinListener {

    private RecyclerView mRecyclerView;
    private Button sure_send;
    private Context mContext;
    private ExchangeDialogCoinsAdapter mAdapter;
    private TextView number;
    private ImageView delete;
    private ExchangeCoinSucessListener listener;
    /**
     * Running total of the selected items. add and subtract change it, updateView resets it, and
     * each change is mirrored into number.
     */
    private int allcoins=0;


    public ExchangeCoinDialog(Context context) {
        super(context, R.style.MyDialog);
        // Kept for the adapter, toasts and string lookups, which all happen after construction.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.exchange_coin_dialog);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        sure_send = (Button) findViewById(R.id.sure_send);
        number = (TextView) findViewById(R.id.number);
        delete = (ImageView) findViewById(R.id.img_delect);
        number.setText("0");
        sure_send.setOnClickListener(this);
        //删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mAdapter = new ExchangeDialogCoinsAdapter(mContext, mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // This registration is what routes the adapter's add and subtract calls into this dialog's
        // total.
        mAdapter.setLsitener(this);
    }

    public void updateView(DialogExchangeGiftBean dialogExchangeGiftBean) {
        mAdapter.setNewData(dialogExchangeGiftBean.data);
        // The new list starts with nothing chosen, so the total starts again from 0.
        allcoins = 0;
        number.setText("0");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_send:
                // The check reads the shown text, not allcoins; every change to allcoins is
                // written into number, so "0" means nothing is selected and only a toast appears.
                if(!Objects.equals(number.getText().toString(), "0")){
                    submit();
                }else {
                    ToastUtil.show(mContext,mContext.getString(R.string.text74));
                }
                break;
        }
    }

    private void submit() {
        List<? extends DialogExchangeGiftBean.DataBean> data = mAdapter.getData();
        StringBuilder builder=new StringBuilder();
        // Each item with checkCount above zero adds "wawa_id:checkCount,"; ids 3 and 7 with counts
        // 2 and 1 give "3:2,7:1," before the last comma is cut.
        for (DialogExchangeGiftBean.DataBean dataBean : data) {
            if (dataBean.checkCount>0){
                builder.append(dataBean.wawa_id+":"+dataBean.checkCount+",");
            }
        }
        // drop the trailing comma
        String wList = builder.substring(0,builder.length()-1);
        // On success the dialog closes before the listener runs; on failure it stays open and
        // shows the server's message.
        MineNetWorkHttp.get().exchangecoins(wList, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dismiss();
                listener.exchangeCoinSucess();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.show(mContext,e.getMessage());
            }
        });
    }

    /**
     * Set this before a submit can succeed, because onSuccess calls the listener directly.
     */
    public  void  setExchangeSucessListener(ExchangeCoinSucessListener listener){
         this.listener=listener;
    }

    @Override
    public void subtract(int needcoin, ImageView img_egg) {
        allcoins-=needcoin;
        number.setText(String.valueOf(allcoins));
    }

    @Override
    public void add(int needcoin, ImageView img_egg) {
        allcoins+=needcoin;
        number.setText(String.valueOf(allcoins));
    }
}
