/*
 * Binds one course card on a home page tab, showing image, title, subtitle and price. A
 * struck-through original price appears only for courses whose type is not 2 and whose original
 * price differs from the price. A tap on a bought course opens the bought-course screen, with fast
 * repeat taps dropped. A tap on a course not yet bought logs a click by subject and opens the
 * launch URL in a web view. The caller's listener goes on the class label, and the last card gets
 * a larger bottom margin.
 */
package com.cyrabex.hexiaoyu.ui.holder.homepage;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.HaveBuySourceActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

/**
 * 主页 Item 的Holder
 */
public class HomepageItemHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private ImageView headerImage;
    private TextView titleView;
    private TextView desView;
    private TextView classView;
    private TextView costView;
    private TextView moneyView;

    /**
     * Passed on to the bought-course screen, so it knows which tab the tap came from.
     */
    private String sourceTab;



    public HomepageItemHolder(View itemView, String sourceTab) {
        super(itemView);
        this.context = itemView.getContext();
        rootView = itemView;

        headerImage = itemView.findViewById(R.id.item_header_iv);
        titleView = itemView.findViewById(R.id.item_title_tv);
        desView = itemView.findViewById(R.id.item_des_tv);
        classView = itemView.findViewById(R.id.item_class_tv);
        costView = itemView.findViewById(R.id.item_cost_tv);
        moneyView = itemView.findViewById(R.id.item_money_tv);

        // Fonts are applied once in the constructor because the views are reused across binds.
        FontUtils.applyLanting(titleView);
        FontUtils.applyLanting(costView);
        FontUtils.applyLanting(classView);

        this.sourceTab = sourceTab;
    }

    public void bind(final SubjectTopicChildBean bean, boolean isLast, View.OnClickListener onClickListener) {
        ImageLoader2.loadImage(headerImage, bean.getTopicImg());
        titleView.setText(bean.getTitle());
        desView.setText(bean.getSubtitle());

        costView.setText("¥" + bean.getPrice());

        // The class label is hidden on every bind.
        classView.setVisibility(View.GONE);
        // Type 2 never shows an original price. For other types the check compares the two values
        // as strings: "99" against "199" shows a struck ¥199, and "99" against "99.00" also counts
        // as different.
        if (bean.getTopicType() == 2) {
            moneyView.setVisibility(View.GONE);
        } else {
            moneyView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(bean.getPrice(), bean.getOrgPrice())) {
                moneyView.setVisibility(View.GONE);
            } else {
                moneyView.setVisibility(View.VISIBLE);
                moneyView.setText("¥" + bean.getOrgPrice());
            }
        }

        // OR-ing the strike flag on each bind leaves it unchanged when it is already set.
        moneyView.setPaintFlags(moneyView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Replaced on every bind, so a recycled card acts on the bean it currently shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isBuy()) {
                    // Only the bought branch is throttled, and a tap judged too fast returns
                    // without opening anything.
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }
                    HaveBuySourceActivity.start(context, bean, sourceTab);
                } else {
                    if (TextUtils.equals(bean.getSubject(), "chinese")) {
                        // Topic type 1 is logged as experience_lesson and every other type as
                        // system_lesson. English logs nothing, and any other subject is logged
                        // under recommend_tab.
                        LogHelper.logClickDetails("main_home", "chinese_tab", bean.getTopicType() == 1 ? "experience_lesson" : "system_lesson", "", bean.getId() + "", "");
                    } else if (TextUtils.equals(bean.getSubject(), "math")) {
                        LogHelper.logClickDetails("main_home", "math_tab", bean.getTopicType() == 1 ? "experience_lesson" : "system_lesson", "", bean.getId() + "", "");
                    } else if (TextUtils.equals(bean.getSubject(), "english")) {
                    } else {
                        //推荐
                        LogHelper.logClickDetails("main_home", "recommend_tab", bean.getTopicType() == 1 ? "experience_lesson" : "system_lesson", "", bean.getId() + "", "");
                    }
                    // Opens the launch URL for every course not yet bought, whichever subject
                    // branch ran above.
                    WebViewBrowserActivity.startWithoutTopbar(context, bean.getLaunchUrl());
                }
            }
        });


        // The caller's listener is set on each bind, so it follows whichever card the holder
        // shows.
        classView.setOnClickListener(onClickListener);


        //cell 间距
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)rootView.getLayoutParams();

        // Both cases are set because holders are recycled. A card that was once last would
        // otherwise keep its 60-pixel margin when reused in the middle of the list.
        if (isLast) {
            param.bottomMargin = 60;
        }else {
            param.bottomMargin = 0;
        }
        // Setting the params back makes the margin change take effect on the next layout.
        rootView.setLayoutParams(param);
    }
}
