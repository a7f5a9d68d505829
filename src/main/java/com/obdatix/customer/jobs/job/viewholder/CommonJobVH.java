/*
 * Renders one job entry of a RecyclerView list in one of seven layouts, chosen by the global
 * AppSettings.jobItemStyle string. That string is read again at inflation, view lookup, binding
 * and sign-button styling, so a holder only works while the style matches the one it was built
 * with. Construction inflates the layout and bindViews finds only the views that style uses.
 * onBindViewHolder takes tracking data, sign state and an item hook from an optional
 * HolderCallback, then render fills the views, updates tracking rows and wires the card and sign
 * clicks. show reports an exposure for the row.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obdatix.common.AppSettings;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TextUtil;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.customer.jobs.job.callback.HolderCallback;
import app.main.jobs.module.job.listener.SignClickListener;
import com.obdatix.navigation.router.core.api.Router;
import com.support.track.auto.point.click.ViewClickTracker;
import app.lib.image.ImageLoaderHelper;
import lib.kit.image.request.ImageRequestManager;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Keeps its view references and binding state in public fields; the holder itself is passed to
 * both sign listeners when the sign view is tapped.
 */
public class CommonJobVH extends DataEngineMuliteHolder<WorkEntity> {
    /**
     * Called first on a sign tap, before holderCallback; when null only the callback runs.
     */
    public SignClickListener signListener;
    /**
     * Set in onBindViewHolder only when getHolderCallback returns a HolderCallback; a later bind
     * without one does not clear it.
     */
    public HolderCallback holderCallback;
    public TagSingleLayout tagLayout;
    /**
     * Decides whether the sign view shows; the listener-taking constructors start it false and a
     * HolderCallback overwrites it on every bind.
     */
    public boolean signOpen;
    /**
     * Adapter position of the last render, read by applyTopMargin and by show.
     */
    public int position;
    public TextView titleView, distanceView,nowPriceView,oldPriceView;
    public TextView salaryView ,watchCountView,likeCountView,learnCountView;
    public TextView signView, addressView, saleTypeView;
    public TextView companyNameView;
    public ImageView companyLogoView,coverView;
    public LinearLayout addressLayout, signTypeLayout,watchCountLayout,likeCountLayout;
    public View topLayout;
    /**
     * trackData is reported on card clicks and seeds the exposure in show, signTrackData on sign
     * clicks; both are changed in place on each render.
     */
    public TraceData trackData, signTrackData;
    /**
     * Passed unchanged to the job detail route; the three-argument constructor sets it to
     * "common".
     */
    public String clickList;

    /**
     * Inflates the given layout but bindViews still looks up ids for the current style, so that
     * layout must contain the ids the style needs.
     */
    public CommonJobVH(@NotNull Context context, @Nullable ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        bindViews(this.itemView);
    }

    /**
     * The base class inflates the style's layout; tracking fields and listeners stay null and
     * signOpen false until a HolderCallback supplies them.
     */
    public CommonJobVH(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, getJobViewRes());
        bindViews(this.itemView);
    }

    /**
     * Maps style "1" to "7" to their layouts; any other value falls back to the style "1" layout,
     * while a null style throws from the string switch.
     */
    public static int getJobViewRes() {
        int res;
        switch (AppSettings.jobItemStyle){
            case "1":
                res = R.layout.common_job_item;
                break;
            case "2":
                res = R.layout.common_job_item_type2;
                break;
            case "3":
                res = R.layout.common_job_item_type3;
                break;
            case "4":
                res = R.layout.common_job_item_type4;
                break;
            case "5":
                res = R.layout.common_job_item_type5;
                break;
            case "6":
                res = R.layout.common_job_item_type6;
                break;
            case "7":
                res = R.layout.common_job_item_type7;
                break;
            default:
                res = R.layout.common_job_item;
        }
        return res;
    }

    /**
     * Delegates with signOpen false, no sign tracking data and the click list "common".
     */
    public CommonJobVH(ViewGroup parent, SignClickListener signClickListener, TraceData trackData) {
        this(parent, false, signClickListener, trackData, null,"common");
    }

    /**
     * Like the constructor above, but the caller supplies the sign tracking data and the click
     * list.
     */
    public CommonJobVH(ViewGroup parent, SignClickListener signClickListener, TraceData trackData,
                       TraceData signTrackData,String clickList) {
        this(parent, false, signClickListener, trackData, signTrackData,clickList);
    }

    /**
     * @param parent              ViewGroup
     * @param signOpen            whether sign button is open
     * @param signClickListener   SignClickListener
     * @param trackData           TraceData
     * @param signTrackData       TraceData
     * @param clickList           click list passed to the job detail page
     */
    public CommonJobVH(ViewGroup parent, boolean signOpen, SignClickListener signClickListener,
                       TraceData trackData, TraceData signTrackData,String clickList) {
        // inflateItemView is static so it can run inside the super call, before any field exists.
        super(inflateItemView(parent));
        this.signListener = signClickListener;
        this.signOpen = signOpen;
        this.trackData = trackData;
        this.signTrackData = signTrackData;
        this.clickList = clickList;
        bindViews(this.itemView);
    }

    /**
     * attachToRoot is false so the RecyclerView adds the view itself, while the parent's layout
     * params are still applied.
     */
    public static View inflateItemView(ViewGroup parent){
        return LayoutInflater.from(parent.getContext()).inflate(getJobViewRes(), parent, false);
    }

    /**
     * Enabled sign background: styles 1, 4, 5 and 6 each have their own shape, and every other
     * style, including 2 and 3, uses the shared default shape.
     */
    private int getSignBgRes(){
        return AppSettings.jobItemStyle.equals("1")?R.drawable.at_home_sign_bg_r100:
                AppSettings.jobItemStyle.equals("4")? R.drawable.shape_round_top_left_bottom_right_theme_12 :
                AppSettings.jobItemStyle.equals("5")? R.drawable.shape_round_no_top_right_theme_12 :
                        AppSettings.jobItemStyle.equals("6")? R.drawable.shape_corner_theme_14 :
                                R.drawable.shape_round_corner_theme_16;
    }

    /**
     * Gray counterpart of getSignBgRes, used once the entity has a status, with the same split by
     * style.
     */
    private int getSignGrayBgRes(){
        return AppSettings.jobItemStyle.equals("1")?R.drawable.at_home_sign_gray_bg_r100:
                AppSettings.jobItemStyle.equals("4")?R.drawable.shape_round_top_left_bottom_right_dadee6_12 :
                        AppSettings.jobItemStyle.equals("5")? R.drawable.shape_round_no_top_right_dadee6_12:
                                AppSettings.jobItemStyle.equals("6")?R.drawable.shape_round_dde0e8_14:
                                        R.drawable.shape_round_corner_gray_16;
    }

    /**
     * Fields a style does not use keep their earlier value, null for a fresh holder, so later code
     * touches each view only under the same style checks. For example, style 3 binds no address,
     * distance or tag views, and style 7 binds no sign view.
     */
    private void bindViews(View itemView) {
        topLayout = itemView.findViewById(R.id.top_ll);
        titleView = itemView.findViewById(R.id.tv_title);
        salaryView = itemView.findViewById(R.id.tv_salary);
        if (AppSettings.jobItemStyle.equals("3")){
            companyNameView = itemView.findViewById(R.id.company_name);
            companyLogoView = itemView.findViewById(R.id.company_logo);
            signView = itemView.findViewById(R.id.tv_sign);
        }else if (AppSettings.jobItemStyle.equals("4")){
            companyNameView = itemView.findViewById(R.id.company_name);
            addressView = itemView.findViewById(R.id.address);
            distanceView = itemView.findViewById(R.id.tv_distance);
            tagLayout = itemView.findViewById(R.id.tmlTags);
            addressLayout = itemView.findViewById(R.id.layAddress);
            signView = itemView.findViewById(R.id.tv_sign);
        }else if (AppSettings.jobItemStyle.equals("5") || AppSettings.jobItemStyle.equals("6")){
            companyNameView = itemView.findViewById(R.id.company_name);
            companyLogoView = itemView.findViewById(R.id.company_logo);
            addressView = itemView.findViewById(R.id.address);
            addressLayout = itemView.findViewById(R.id.layAddress);
            signView = itemView.findViewById(R.id.tv_sign);
        }else if (AppSettings.jobItemStyle.equals("1")){
            signTypeLayout =  itemView.findViewById(R.id.ll_sign_type);
            distanceView = itemView.findViewById(R.id.tv_distance);
            addressView = itemView.findViewById(R.id.address);
            addressLayout = itemView.findViewById(R.id.layAddress);
            tagLayout = itemView.findViewById(R.id.tmlTags);
            saleTypeView = itemView.findViewById(R.id.sale_type_b);
            signView = itemView.findViewById(R.id.tv_sign);
        }else if (AppSettings.jobItemStyle.equals("2")){
            distanceView = itemView.findViewById(R.id.tv_distance);
            addressView = itemView.findViewById(R.id.address);
            addressLayout = itemView.findViewById(R.id.layAddress);
            tagLayout = itemView.findViewById(R.id.tmlTags);
            saleTypeView = itemView.findViewById(R.id.sale_type_b);
            signView = itemView.findViewById(R.id.tv_sign);
        }else if(AppSettings.jobItemStyle.equals("7")){
            coverView = itemView.findViewById(R.id.iv_cover);
            learnCountView = itemView.findViewById(R.id.tv_learn_count);
            watchCountView = itemView.findViewById(R.id.tv_watch_count);
            nowPriceView = itemView.findViewById(R.id.tv_now_price);
            oldPriceView = itemView.findViewById(R.id.tv_old_price);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            watchCountLayout = itemView.findViewById(R.id.ll_watch_count);
            likeCountLayout = itemView.findViewById(R.id.ll_like_count);
        }

    }

    /**
     * Needs a style that bound addressLayout and addressView (1, 2, 4, 5 or 6). A jobLineType of 1
     * hides the whole row and leaves its texts untouched; an empty address detail shows fixed
     * placeholder text.
     */
    private void bindAddressInfo(final WorkEntity entity) {
        if (entity.jobLineType == 1) {
            addressLayout.setVisibility(View.GONE);
        } else {
            // Style 4 puts the distance before the address with a trailing separator, e.g. "3km"
            // shows "3km | ".
            if (AppSettings.jobItemStyle.equals("4")){
                if (!TextUtils.isEmpty(entity.getDistance())) {
                    distanceView.setText(entity.getDistance() + " | ");
                    distanceView.setVisibility(View.VISIBLE);
                }else
                    distanceView.setVisibility(View.GONE);
                addressView.setText(TextUtil.isEmpty(entity.getAddressDetail()) ? "不限工作地点" : entity.getAddressDetail());
            }else if (AppSettings.jobItemStyle.equals("5") || AppSettings.jobItemStyle.equals("6")){
                addressView.setText(TextUtil.isEmpty(entity.getAddressDetail()) ? "不限工作地点" : entity.getAddressDetail());

            }else{
                addressView.setText(TextUtil.isEmpty(entity.getAddressDetail()) ? "不限工作地点" : entity.getAddressDetail());
                // Other styles show the distance after a leading separator, e.g. "3km" becomes " /
                // 3km"; an empty distance hides the view.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(entity.getDistance())) {
                    builder.append(" / ").append(entity.getDistance());
                    distanceView.setText(builder);
                    distanceView.setVisibility(View.VISIBLE);
                }else {
                    distanceView.setVisibility(View.GONE);
                }
            }
            // Set visible explicitly because a recycled holder may have hidden the row for an
            // earlier entity with jobLineType 1.
            addressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the row at position 0 gets the dp margin converted to pixels, and every other row gets
     * 0, so a recycled first-row holder at position 5 loses its margin. Params that are not
     * RecyclerView.LayoutParams are left alone.
     */
    private void applyTopMargin(int dp) {
        if (topLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) topLayout.getLayoutParams();
            if (position == 0) {//第一个任务
                layoutParams.topMargin = DensityUtil.dp2px(topLayout.getContext(), dp);
            }else {
                layoutParams.topMargin = 0;
            }
        }
    }

    /**
     * Callback values override those from the constructor. Page args and remark are written into
     * trackData, so trackData must be non-null by then, from the callback or the constructor.
     */
    @Override
    public void onBindViewHolder(@NotNull WorkEntity data, int position) {
        if (getHolderCallback() instanceof HolderCallback) {
            holderCallback = (HolderCallback) getHolderCallback();
        }

        if (holderCallback != null) {
            // A null tracking object from the callback keeps the current one rather than clearing
            // it.
            if (holderCallback.getTrackData() != null)
                trackData = holderCallback.getTrackData();
            if (!TextUtils.isEmpty(holderCallback.getPageArgs())) {
                trackData.setPage_args(holderCallback.getPageArgs());
            }
            if (!TextUtils.isEmpty(holderCallback.getRemark())) {
                trackData.setRemark(holderCallback.getRemark());
            }
            if (holderCallback.getSignTrackData() != null)
                signTrackData = holderCallback.getSignTrackData();
            // Unlike the tracking objects, signOpen is taken from the callback on every bind even
            // when it is false.
            signOpen = holderCallback.isSignOpen();
            // The callback gets the item view and position before render fills it.
            holderCallback.itemView(itemView, position);
        }
        render(data, position);
    }

    public void render(final WorkEntity entity, final int position) {
        // Stored first because applyTopMargin, called below, and show read it.
        this.position = position;
        titleView.setText(entity.getTitle());
        // if contain 再缩小/单位字体
        if (AppSettings.jobItemStyle.equals("3")){
            if (!TextUtils.isEmpty(entity.getSalary())) {
                if (entity.getSalary().contains("/")) {
                    salaryView.setText(StringUtil.changeKeywordSize(entity.getSalary(), entity.getSalary().substring(entity.getSalary().indexOf("/")),
                            12));
                } else {
                    salaryView.setText(entity.getSalary());
                }
            }else {
                salaryView.setText("");
            }

            // Personal posts show the companyName field, others the brand name.
            if (entity.isPersonal()){
                companyNameView.setText(entity.companyName);
            }else {
                companyNameView.setText(entity.getBrandName());
            }

            // Round logo with a 1 dp border in a fixed light color; the default logo drawable is
            // passed for both fallback arguments.
            ImageLoaderHelper.getLoader().displayCircleWithBorderImage(companyLogoView,entity.getCompanyLogo(),
                    DensityUtil.dp2pxs(itemView.getContext(),1),
                    Color.parseColor("#f6f7fb"),
                    R.drawable.company_default_logo,
                    R.drawable.company_default_logo);
        } else if (AppSettings.jobItemStyle.equals("5") || AppSettings.jobItemStyle.equals("6")){
            if (!TextUtils.isEmpty(entity.getSalary())) {
                if (entity.getSalary().contains("/")) {
                    salaryView.setText(StringUtil.changeKeywordSize(entity.getSalary(), entity.getSalary().substring(entity.getSalary().indexOf("/")),
                            12));
                } else {
                    salaryView.setText(entity.getSalary());
                }
            }else {
                salaryView.setText("");
            }

            if (entity.isPersonal()){
                companyNameView.setText(entity.companyName);
            }else {
                companyNameView.setText(entity.getBrandName());
            }

            ImageLoaderHelper.getLoader().displayCircleWithBorderImage(companyLogoView,entity.getCompanyLogo(),
                    DensityUtil.dp2pxs(itemView.getContext(),1),
                    Color.parseColor("#f6f7fb"),
                    R.drawable.company_default_logo,
                    R.drawable.company_default_logo);
            bindAddressInfo(entity);
        }else if (AppSettings.jobItemStyle.equals("4")){
            if (!TextUtils.isEmpty(entity.getSalary())) {
                if (entity.getSalary().contains("/")) {
                    salaryView.setText(StringUtil.changeKeywordSize(entity.getSalary(), entity.getSalary().substring(entity.getSalary().indexOf("/")),
                            12));
                } else {
                    salaryView.setText(entity.getSalary());
                }
            }else {
                salaryView.setText("");
            }

            if (entity.isPersonal()){
                companyNameView.setText(entity.companyName);
            }else {
                companyNameView.setText(entity.getBrandName());
            }
            applyTopMargin(2);

            // A null label list or empty descLabels removes all tag views, so a recycled row shows
            // no old tags.
            if (entity.labelList != null && CollectionUtil.isNotEmpty(entity.labelList.descLabels)){
                tagLayout.setTagDatas(entity.labelList.descLabels);
            }else {
                tagLayout.removeAllViews();
            }
            bindAddressInfo(entity);
        }
        else if (AppSettings.jobItemStyle.equals("2") || AppSettings.jobItemStyle.equals("1")){
            if (AppSettings.jobItemStyle.equals("2"))
                applyTopMargin(8);

            if (entity.labelList != null && CollectionUtil.isNotEmpty(entity.labelList.descLabels)){
                tagLayout.setTagDatas(entity.labelList.descLabels);
            }else {
                tagLayout.removeAllViews();
            }
            bindAddressInfo(entity);
            salaryView.setText(entity.getSalary());
            saleTypeView.setText(entity.getSalary());
        }else if(AppSettings.jobItemStyle.equals("7")){
            applyTopMargin(8);
            // The first picture becomes a center-cropped cover with 12 dp rounded corners and a
            // cross-fade; an empty list or a null first element loads the default cover drawable
            // instead.
            if (CollectionUtil.isNotEmpty(entity.jobPicture) &&entity.jobPicture.get(0)!=null){
                WorkEntity.ImageType imageVO = entity.jobPicture.get(0);
                ImageRequestManager.with(itemView.getContext()).load(imageVO.picture)
                        .transforms(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(DensityUtil.dp2px(itemView.getContext(),12))))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .placeholder(R.drawable.edu_work_cover_default).into(coverView);
            }else {
                // The default drawable goes through the same transforms, and it replaces any cover
                // left from an earlier bind.
                ImageRequestManager.with(itemView.getContext()).load(Integer.valueOf(R.drawable.edu_work_cover_default))
                        .transforms(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(DensityUtil.dp2px(itemView.getContext(),12))))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(coverView);
            }
            salaryView.setText("学成可接"+entity.getSalary()+"/单");
            // Counts are concatenated with "" because setText with a bare int would be read as a
            // resource id.
            watchCountView.setText(entity.viewCount +"");
            likeCountView.setText(entity.praiseCount +"");
            learnCountView.setText(entity.getEntryCount() + "人想学");
            // Prices show only when payInfo exists. With payJob true, e.g. eventPrice 9.9 and
            // price 19.9, "¥9.9" is the current price and "¥19.9" is struck through; otherwise
            // only "¥" plus price shows, with "¥" passed to changeKeywordSize at size 10.
            if (entity.extInfo!=null && entity.extInfo.payInfo!=null){
                nowPriceView.setVisibility(View.VISIBLE);
                oldPriceView.setVisibility(View.VISIBLE);
                WorkEntity.PayInfo payInfo = entity.extInfo.payInfo;
                if (payInfo.payJob){
                    nowPriceView.setText(StringUtil.changeKeywordSize("¥"+payInfo.eventPrice,"¥",10));
                    oldPriceView.setText("¥"+payInfo.price);
                    // setFlags replaces the paint flags with exactly strike-through and anti-alias
                    // rather than adding to them.
                    oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                }else {
                    nowPriceView.setText(StringUtil.changeKeywordSize("¥"+payInfo.price,"¥",10));
                    oldPriceView.setVisibility(View.GONE);
                }
            }else {
                nowPriceView.setVisibility(View.GONE);
                oldPriceView.setVisibility(View.GONE);
            }
            // A non-empty second title replaces the title set at the top of render.
            if (entity.getSecondTitle()!=null && !entity.getSecondTitle().equals("")){
                titleView.setText(entity.getSecondTitle());
            }
        }

        // The third position is the 1-based row: position 2 gives 3, however often the same
        // TraceData is bound.
        if (trackData != null) {
            trackData.setPositionThi(position + 1L);
            trackData.setWorkEntityTrace(entity);
            registerPartHolderView(R.id.top_ll, trackData);
        }

        // signTrackData gets the same row and entity but is not registered here; it is only
        // reported on a sign tap.
        if (signTrackData != null) {
            signTrackData.setPositionThi(position + 1L);
            signTrackData.setWorkEntityTrace(entity);
        }

        // A new listener on every bind captures the current entity, while trackData is read when
        // the tap happens.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Sends the constructor's click list, an empty apply source type, and the entity's
                // job id, strategy id and remark.
                Router.newInstance("/jobs/workdetail")
                        .withLong("partJobId", entity.getPartJobId())
                        .withString("algorithmStrategyId", entity.algorithmStrategyId)
                        .withString("clickList", clickList)
                        .withString("qtsRemark", entity.qtsRemark)
                        .withString("applySourceType","")
                        .navigation();

                TraceManager.TraceReporter.traceClickEvent(trackData);
            }
        });

        if (!AppSettings.jobItemStyle.equals("7")){
            if (signOpen) {
                signView.setVisibility(View.VISIBLE);

                // When the sign view shows, style 1 swaps salaryView for the sign-type layout and
                // style 2 for saleTypeView; the closed branch swaps them back.
                if (AppSettings.jobItemStyle.equals("1")){
                    signTypeLayout.setVisibility(View.VISIBLE);
                    salaryView.setVisibility(View.GONE);
                }else if (AppSettings.jobItemStyle.equals("2")){
                    saleTypeView.setVisibility(View.VISIBLE);
                    salaryView.setVisibility(View.GONE);
                }

                // Calls the sign listener, then the holder callback, each with the entity and this
                // holder, and reports signTrackData whichever of them exist.
                signView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (signListener != null) {
                            signListener.onClick(entity, CommonJobVH.this);
                        }

                        if (holderCallback != null) {
                            holderCallback.onSignClick(entity, CommonJobVH.this);
                        }

                        TraceManager.TraceReporter.traceClickEvent(signTrackData);
                    }
                });

            } else {
                signView.setVisibility(View.GONE);

                if (AppSettings.jobItemStyle.equals("1")){
                    signTypeLayout.setVisibility(View.GONE);
                    salaryView.setVisibility(View.VISIBLE);
                }else if (AppSettings.jobItemStyle.equals("2")){
                    saleTypeView.setVisibility(View.GONE);
                    salaryView.setVisibility(View.VISIBLE);
                }


                // With the sign view hidden, tv_sign is removed from part tracking and its click
                // listener is dropped.
                removePartHolderView(R.id.tv_sign);
                signView.setOnClickListener(null);
            }

            // Runs whether or not the sign view is shown.
            setupBtState(entity);
        }

    }

    /**
     * An empty status gives the theme background, an enabled view and the sign-up text, with white
     * text in style 1 and the theme button color elsewhere. Any non-empty status gives the gray
     * background, white text, the signed-up text and a disabled view that ignores taps.
     */
    public void setupBtState(WorkEntity entity) {
        if (TextUtils.isEmpty(entity.getStatus())) {
            signView.setBackgroundResource(getSignBgRes());
            if (AppSettings.jobItemStyle.equals("1")){
                signView.setTextColor(Color.WHITE);
            }else {
                signView.setTextColor(ContextCompat.getColor(getContext(), R.color.qts_ui_theme_button_text));
            }

            signView.setText("立即报名");
            signView.setEnabled(true);
        } else {
            signView.setBackgroundResource(getSignGrayBgRes());
            signView.setTextColor(Color.WHITE);
            signView.setText("已报名");
            signView.setEnabled(false);
        }
    }

    /**
     * A null list or an out-of-range position does nothing, e.g. position 3 with a 3-item list.
     * The event is a new TraceData with trackData's first two positions and the 1-based row, so
     * trackData must be non-null and is left unchanged.
     */
    public void show(List<WorkEntity> list) {
        if (list == null || position >= list.size()) {
            return;
        }
        TraceData ts = new TraceData(trackData.getPositionFir(), trackData.getPositionSec(), position + 1);
        ts.setWorkEntityTrace(list.get(position));
        TraceManager.TraceReporter.traceExposureEvent(ts);
    }
}
