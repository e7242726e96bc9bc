/*
 * Shows a keyword title followed by up to five action entries, each made visible or hidden by a
 * boolean flag on the KeyWord. A tap on the title container or on any entry is forwarded to the
 * registered listener with a numeric code. The keyword last passed to fillData is kept so it can
 * be handed back with the entry clicks.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.privatedoctor.R;

/**
 * 消息内容的关键字layout
 */
public class TextKeyWordView extends LinearLayout implements View.OnClickListener{

    private TextView mTvKeyword;

    private View mVDocument;//预防宣教

    private View mVProduct;//产品信息

    private View mVDrug;//药品信息

    private View mVClinic;//门诊处理

    private View mVSchedule;//查看档期

    private KeyWord mKeyWord;

    /**
     * This must be set through setItemListener before the user can tap, because onClick calls it
     * without a check.
     */
    private OnKeywordItemClickListener listener;



    public TextKeyWordView(Context context) {
        this(context, null);
    }

    public TextKeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化view.
     */
    private void init(){

        inflate(getContext(), R.layout.participle_container,this);

        mTvKeyword = (TextView) findViewById(R.id.tv_keyword_title);

        mVDocument = findViewById(R.id.ll_document);
        mVProduct = findViewById(R.id.ll_product);
        mVDrug = findViewById(R.id.ll_drug);
        mVClinic = findViewById(R.id.ll_clinic);
        mVSchedule = findViewById(R.id.ll_schedule);

        // The container and the five entries share this view as their click handler, and onClick
        // tells them apart by view id.
        findViewById(R.id.ll_keyword_container).setOnClickListener(this);
        mVDocument.setOnClickListener(this);
        mVProduct.setOnClickListener(this);
        mVDrug.setOnClickListener(this);
        mVClinic.setOnClickListener(this);
        mVSchedule.setOnClickListener(this);
    }

    public void setItemListener(OnKeywordItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null keyword is ignored, so the view keeps showing the previous keyword and click data.
     */
    public void fillData(KeyWord keyWord){
        if(keyWord == null){
            return;
        }
        mKeyWord = keyWord;

        // Only an opening quotation mark is prepended to the keyword text.
        mTvKeyword.setText("“" + keyWord.getKeyWord());
        mVDocument.setVisibility(keyWord.getDocument() ? VISIBLE : GONE);
        mVProduct.setVisibility(keyWord.getProduct() ? VISIBLE : GONE);
        mVDrug.setVisibility(keyWord.getDrug() ? VISIBLE : GONE);
        mVClinic.setVisibility(keyWord.getClinic() ? VISIBLE : GONE);
        mVSchedule.setVisibility(keyWord.getSchedule() ? VISIBLE : GONE);


    }

    @Override
    public void onClick(View v) {
        // Codes run 0 to 5: 0 is the title container and is sent with a null keyword, and 1 to 5
        // follow the entry order document, product, drug, clinic, schedule. The keyword sent is
        // null if fillData has never been given a non-null value.
        switch (v.getId()) {
            case R.id.ll_keyword_container://点击关键字
                listener.onKeywordItemClick(null, 0);
                break;
            case R.id.ll_document://点击关键字之预防宣教
                listener.onKeywordItemClick(mKeyWord, 1);
                break;
            case R.id.ll_product://点击关键字之产品信息
                listener.onKeywordItemClick(mKeyWord, 2);
                break;
            case R.id.ll_drug://点击关键字之药品信息
                listener.onKeywordItemClick(mKeyWord, 3);
                break;
            case R.id.ll_clinic://点击关键字之门诊处理
                listener.onKeywordItemClick(mKeyWord, 4);
                break;
            case R.id.ll_schedule://点击关键字之查看档期
                listener.onKeywordItemClick(mKeyWord, 5);
                break;
        }

    }

    /**
     * The code argument is one of the values 0 to 5 chosen in onClick.
     */
    public interface OnKeywordItemClickListener {
        public void onKeywordItemClick(KeyWord keyWord, int code);
    }


}
