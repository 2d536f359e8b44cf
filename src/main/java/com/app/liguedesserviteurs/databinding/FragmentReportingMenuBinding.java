/*
 * Holds typed references to the views of the reporting menu layout so callers can reach them
 * without repeated lookups. Callers get an instance from one of the two inflate methods or from
 * bind on a view that is already inflated. inflate builds the view tree and always hands it to
 * bind. bind finds fifteen descendant views by id and throws at the first one that is absent;
 * otherwise it passes them all, with the root, to the private constructor. The resulting object
 * only keeps references and has no behaviour beyond getRoot.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * 视图绑定类，与fragment_reporting_menu.xml布局文件关联
 * 提供类型安全访问视图的方式
 * Generated class using ViewBinding for fragment_reporting_menu.xml
 */
public final class FragmentReportingMenuBinding implements ViewBinding {
    /**
     * The top of the view tree: the same object bind was given, cast to ConstraintLayout, and not
     * itself looked up by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnCaseDashboard;   // 案件仪表盘按钮

    @NonNull
    public final LinearLayout btnMyCases;            // 我的案件按钮
    @NonNull
    public final LinearLayout btnMyMeetings;         // 我的会议按钮
    @NonNull
    public final LinearLayout btnMyDonations;        // 我的捐赠按钮
    @NonNull
    public final LinearLayout btnMemberDonations;    // 会员捐赠按钮
    @NonNull
    public final LinearLayout btnAllMembersMeetings; // 所有成员会议按钮

    @NonNull
    public final MaterialCardView cardCaseDashboard;        // 案件仪表盘卡片

    @NonNull
    public final MaterialCardView cardMyCases;               // 我的案件卡片
    @NonNull
    public final MaterialCardView cardMyMeetings;            // 我的会议卡片
    @NonNull
    public final MaterialCardView cardMyDonations;           // 我的捐赠卡片
    @NonNull
    public final MaterialCardView cardMemberDonations;       // 会员捐赠卡片
    @NonNull
    public final MaterialCardView cardAllMembersMeetings;    // 所有成员会议卡片

    // 弹性布局
    @NonNull
    public final FlexboxLayout flexboxLayoutReports;         // 统计报表菜单的弹性布局容器
    @NonNull
    public final TextView tvReportsSubtitle;        // 菜单副标题
    @NonNull
    public final TextView tvReportsTitle;           // 菜单标题

    private FragmentReportingMenuBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnAllMembersMeetings,
            @NonNull LinearLayout btnCaseDashboard,
            @NonNull LinearLayout btnMemberDonations,
            @NonNull LinearLayout btnMyCases,
            @NonNull LinearLayout btnMyDonations,
            @NonNull LinearLayout btnMyMeetings,
            @NonNull MaterialCardView cardAllMembersMeetings,
            @NonNull MaterialCardView cardCaseDashboard,
            @NonNull MaterialCardView cardMemberDonations,
            @NonNull MaterialCardView cardMyCases,
            @NonNull MaterialCardView cardMyDonations,
            @NonNull MaterialCardView cardMyMeetings,
            @NonNull FlexboxLayout flexboxLayoutReports,
            @NonNull TextView tvReportsSubtitle,
            @NonNull TextView tvReportsTitle) {
        this.rootView = rootView;
        this.btnAllMembersMeetings = btnAllMembersMeetings;
        this.btnCaseDashboard = btnCaseDashboard;
        this.btnMemberDonations = btnMemberDonations;
        this.btnMyCases = btnMyCases;
        this.btnMyDonations = btnMyDonations;
        this.btnMyMeetings = btnMyMeetings;
        this.cardAllMembersMeetings = cardAllMembersMeetings;
        this.cardCaseDashboard = cardCaseDashboard;
        this.cardMemberDonations = cardMemberDonations;
        this.cardMyCases = cardMyCases;
        this.cardMyDonations = cardMyDonations;
        this.cardMyMeetings = cardMyMeetings;
        this.flexboxLayoutReports = flexboxLayoutReports;
        this.tvReportsSubtitle = tvReportsSubtitle;
        this.tvReportsTitle = tvReportsTitle;
    }

    /**
     * Returns the root held since construction; every public field refers to a view inside this
     * tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Has no parent and does no attaching, so the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static FragmentReportingMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because this method calls addView on
     * it directly.
     */
    @NonNull
    public static FragmentReportingMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater turn the root's layout_
        // attributes into layout parameters for parent without adding the view yet; with a null
        // parent those attributes are not applied.
        View root = inflater.inflate(R.layout.fragment_reporting_menu, parent, false);
        // Attaching here instead of through the inflater keeps the inflated root as the returned
        // view, so bind always receives the menu's root and not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReportingMenuBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one falls through to the exception.
        int id;
        // A break out of this labelled block skips the return, leaves id set to the lookup that
        // failed, and continues at the exception code below.
        missingId: {
            // Lookups run in alphabetical order of id name, so when several views are absent the
            // first in that order is reported; if both btn_my_cases and card_my_cases are missing,
            // btn_my_cases is named.
            id = R.id.btn_all_members_meetings;
            LinearLayout btnAllMembersMeetings = ViewBindings.findChildViewById(rootView, id);
            if (btnAllMembersMeetings == null) {
                break missingId;
            }

            id = R.id.btn_case_dashboard;
            LinearLayout btnCaseDashboard = ViewBindings.findChildViewById(rootView, id);
            if (btnCaseDashboard == null) {
                break missingId;
            }

            id = R.id.btn_member_donations;
            LinearLayout btnMemberDonations = ViewBindings.findChildViewById(rootView, id);
            if (btnMemberDonations == null) {
                break missingId;
            }

            id = R.id.btn_my_cases;
            LinearLayout btnMyCases = ViewBindings.findChildViewById(rootView, id);
            if (btnMyCases == null) {
                break missingId;
            }

            id = R.id.btn_my_donations;
            LinearLayout btnMyDonations = ViewBindings.findChildViewById(rootView, id);
            if (btnMyDonations == null) {
                break missingId;
            }

            id = R.id.btn_my_meetings;
            LinearLayout btnMyMeetings = ViewBindings.findChildViewById(rootView, id);
            if (btnMyMeetings == null) {
                break missingId;
            }

            id = R.id.card_all_members_meetings;
            MaterialCardView cardAllMembersMeetings = ViewBindings.findChildViewById(rootView, id);
            if (cardAllMembersMeetings == null) {
                break missingId;
            }

            id = R.id.card_case_dashboard;
            MaterialCardView cardCaseDashboard = ViewBindings.findChildViewById(rootView, id);
            if (cardCaseDashboard == null) {
                break missingId;
            }

            id = R.id.card_member_donations;
            MaterialCardView cardMemberDonations = ViewBindings.findChildViewById(rootView, id);
            if (cardMemberDonations == null) {
                break missingId;
            }

            id = R.id.card_my_cases;
            MaterialCardView cardMyCases = ViewBindings.findChildViewById(rootView, id);
            if (cardMyCases == null) {
                break missingId;
            }

            id = R.id.card_my_donations;
            MaterialCardView cardMyDonations = ViewBindings.findChildViewById(rootView, id);
            if (cardMyDonations == null) {
                break missingId;
            }

            id = R.id.card_my_meetings;
            MaterialCardView cardMyMeetings = ViewBindings.findChildViewById(rootView, id);
            if (cardMyMeetings == null) {
                break missingId;
            }

            id = R.id.flexbox_layout_reports;
            FlexboxLayout flexboxLayoutReports = ViewBindings.findChildViewById(rootView, id);
            if (flexboxLayoutReports == null) {
                break missingId;
            }

            id = R.id.tv_reports_subtitle;
            TextView tvReportsSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvReportsSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_reports_title;
            TextView tvReportsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvReportsTitle == null) {
                break missingId;
            }

            // The cast requires rootView to be a ConstraintLayout; any other view type fails here
            // with ClassCastException even when every id was found.
            return new FragmentReportingMenuBinding((ConstraintLayout) rootView, btnAllMembersMeetings,
                    btnCaseDashboard, btnMemberDonations, btnMyCases, btnMyDonations, btnMyMeetings,
                    cardAllMembersMeetings, cardCaseDashboard, cardMemberDonations, cardMyCases, cardMyDonations,
                    cardMyMeetings, flexboxLayoutReports, tvReportsSubtitle, tvReportsTitle);
        }
        // getResourceName turns the failed id into its full package:type/entry name, for example
        // one ending in :id/tv_reports_title when the title is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning a partial binding, so
        // callers never see a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
