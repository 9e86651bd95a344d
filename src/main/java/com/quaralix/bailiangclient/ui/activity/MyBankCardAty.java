/*
 * Shows the user's bank card and lets the user add it, delete it or pick it, handing the chosen
 * card back to the calling screen as an activity result. Card data arrives through myCardSuccess,
 * which fills mOrderList and switches between the card panel and the add link; only the first card
 * in the list is shown or returned. Deleting goes through a popup whose commit button calls the
 * presenter, and deleteSuccess then empties the list and the screen. Picking, back and deletion
 * each set a result under bankcard_name and bankcard_id, and the first two also add
 * bankcard_number.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.MyBankcardPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class MyBankCardAty extends BaseActivity<MyBankCardAty, MyBankcardPresenter> {
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.bank_name)
    TextView bankName;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.ll_mybankcard)
    LinearLayout llMybankcard;
    @Bind(R.id.card_detele)
    ImageView cardDetele;
    @Bind(R.id.tv_addbankcard)
    TextView tvAddbankcard;
    @Bind(R.id.dianji)
    LinearLayout dianji;

    /**
     * Holds the cards from the last myCardSuccess call; the click handlers for the card read index
     * 0.
     */
    private List<BankBean.DataBean.BankcardsBean> mOrderList = new ArrayList<>();
    String bankcard_name;
    /**
     * Built on first use by showTimeNumberWindow and reused for later delete prompts.
     */
    private CustomPopupWindow mTimeSelectWindow;

    @Override
    protected MyBankcardPresenter initPresenter() {
        return new MyBankcardPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        bankcard_name = intent.getStringExtra("bankcard_name");
        hlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the return from AddNewcradAty or RelanameAuthAty,
        // which onClick starts.
        mPresenter.SignOut();
    }

    @OnClick({R.id.tv_addbankcard, R.id.card_detele,R.id.dianji})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addbankcard:
                // Adding a card needs real-name verification. An autonym of 0 on the user bean
                // stored under "user" shows a toast and opens RelanameAuthAty; any other value
                // opens AddNewcradAty.
                if (((UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user")).getAutonym() == 0) {
                    ToastSingleUtil.showShort(this, getString(R.string.go_to_certification));
                    Intent intent = new Intent(this, RelanameAuthAty.class);
                    startActivity(intent);
                } else {
                    Intent into = new Intent(this, AddNewcradAty.class);
                    startActivity(into);
                }
                break;
            case R.id.card_detele:
                // The delete prompt is built for the first card's type and id, and the id is
                // captured for the presenter's DeleteCard call.
                showTimeNumberWindow(mOrderList.get(0).getBank_card_type(),mOrderList.get(0).getId());
                break;
            case R.id.dianji:
                Intent intent1 =new Intent();
                // Picking the card returns its type, id and number under the same keys that onBackPressed
                // and deleteSuccess use.
                intent1.putExtra("bankcard_name",mOrderList.get(0).getBank_card_type());
                intent1.putExtra("bankcard_id",mOrderList.get(0).getId());
                intent1.putExtra("bankcard_number",mOrderList.get(0).getBank_card());
                // RESULT_OK plus finish returns straight to the caller without going through
                // onBackPressed.
                setResult(RESULT_OK,intent1);
                finish();
                break;
        }
    }

    /**
     * Back also sets a result. With a card listed it returns that card; with none it returns ""
     * for name and number and 0 for id. setResult runs before super.onBackPressed so the result is
     * in place when the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent1 =new Intent();
        intent1.putExtra("bankcard_name",mOrderList.size()>0?mOrderList.get(0).getBank_card_type():"");
        intent1.putExtra("bankcard_id",mOrderList.size()>0?mOrderList.get(0).getId():0);
        intent1.putExtra("bankcard_number",mOrderList.size()>0?mOrderList.get(0).getBank_card():"");
        setResult(RESULT_OK,intent1);
        super.onBackPressed();
    }

    /**
     * Replaces the list with bank_cards, treating a null argument as empty. It then shows the add
     * link when no card remains, or otherwise the panel with the first card.
     */
    public void myCardSuccess(List<BankBean.DataBean.BankcardsBean> bank_cards) {
      mOrderList.clear();
      if (bank_cards!=null){
          mOrderList.addAll(bank_cards);
      }
        if (mOrderList.size()<1){
            tvAddbankcard.setVisibility(View.VISIBLE);
            llMybankcard.setVisibility(View.GONE);
        }else {
            tvAddbankcard.setVisibility(View.GONE);
            llMybankcard.setVisibility(View.VISIBLE);
            bankName.setText(mOrderList.get(0).getBank_card_type());
            String bankcard1 = mOrderList.get(0).getBank_card();
            // The number is masked to its first three and last three digits around fifteen
            // asterisks; 6222021234567890123 becomes 622***************123.
            bankcardNum.setText(bankcard1.substring(0,3)+"***************"+bankcard1.substring(bankcard1.length()-3,bankcard1.length()));
            cardholder.setText(mOrderList.get(0).getName());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybankcard;
    }

    /**
     * Clears the list and shows the add link without finishing, so the user stays on this screen.
     * The result carries an empty name, id 0 and no bankcard_number; a later back press replaces
     * it with the same empty values plus an empty number. dismiss expects showTimeNumberWindow to
     * have created the popup.
     */
    public void deleteSuccess() {
        mOrderList.clear();
        tvAddbankcard.setVisibility(View.VISIBLE);
        llMybankcard.setVisibility(View.GONE);
        mTimeSelectWindow.dismiss();
        Intent intent1 =new Intent();
        intent1.putExtra("bankcard_name","");
        intent1.putExtra("bankcard_id",0);
        setResult(RESULT_OK,intent1);
    }

    /**
     * The popup is built only on the first call. Every call sets its title and listeners for the
     * given card, sets the gravity and shows the popup.
     */
    private void showTimeNumberWindow(String name ,final int id) {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_mybankcard)
                    .create();
        }

            // The same content view is reused, so each call overwrites the title and listeners
            // rather than adding new ones.
            View view = mTimeSelectWindow.getContentView();
            TextView detele_bankcard_cancel = (TextView) view.findViewById(R.id.detele_bankcard_cancel); //取消
            TextView detele_bankcard_commit = (TextView) view.findViewById(R.id.detele_bankcard_commit); //确定
            TextView detele_bankcard_title = (TextView) view.findViewById(R.id.detele_bankcard_title); //删除银行
            detele_bankcard_title.setText(getString(R.string.confirm_delete)+name+getString(R.string.iscard));
            detele_bankcard_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeSelectWindow.dismiss();
                }
            });

            detele_bankcard_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The popup stays open while the delete request is made; deleteSuccess is the
                   // method here that closes it.
                   mPresenter.DeleteCard(id);
                }
            });

        mTimeSelectWindow.setPopGravity(Gravity.CENTER);
        mTimeSelectWindow.show();
    }

}
