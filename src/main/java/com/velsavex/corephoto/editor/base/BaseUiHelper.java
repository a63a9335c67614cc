/*
 * Builds the editor's operation panels and animates them in and out: scrolling icon rows, icon
 * grids, one- and two-slider panels, a color palette picker, text banners and the menu bar. Each
 * show method keys on curOpType, so calling it again with the open type dismisses that panel
 * instead of building a new one. slideShow adds the new view to operationsLl, or to the upper
 * container, offset by fromY and animates it into place; curTempView and fromY let
 * dismissViewModal slide it back and remove it. Subclasses fill curOps and curOpIndex, which
 * decide item content and which item gets the selection border. User actions go out through one
 * UiListener as indexes, 0–1 progress values or ARGB colors.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.editor.base.params.OperationParams;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapRecycler;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

@SuppressLint("InflateParams")
public class BaseUiHelper {
    /**
     * Slide duration in milliseconds, used for panels shown and dismissed here.
     */
    private static final int ANIMATION_DURATION = 200;
    protected static final String TAG = "BaseUIHelper";
    /**
     * The OP_TYPE values are keys stored in curOpType; OP_TYPE_EMPTY means no panel is open, so
     * the next show call for any type builds a panel.
     */
    public static final int OP_TYPE_EMPTY = -1;
    public static final int OP_TYPE_EFFECT = 1;
    public static final int OP_TYPE_FRAME = 2;
    public static final int OP_TYPE_RESOLUTION = 3;
    public static final int OP_TYPE_ADJUST = 4;
    public static final int OP_TYPE_TEXT = 5;
    public static final int OP_TYPE_COLOR = 6;
    public static final int OP_TYPE_PATTERN = 7;
    public static final int OP_TYPE_BG = 8;
    public static final int OP_TYPE_MENU = 9;
    public static final int OP_TYPE_STICKER = 10;
    public static final int OP_TYPE_RANDOM = 11;
    public static final int OP_TYPE_CROP = 12;
    public static final int OP_TYPE_EDITOR = 13;
    public static final int OP_TYPE_TILT = 14;
    public static final int OP_TYPE_DRAWING = 15;
    /**
     * Grid inside the most recent grid panel; updateSelectedOp refreshes the adapter only while
     * this grid is still attached to a parent.
     */
    private GridView opsGv;
    private ImageButton backButton;
    /**
     * Set in initViews as screenHeight / 12 and screenWidth / 8; with the 720x1080 fallback both
     * come to 90 px.
     */
    private int partListHeight, partItemSize;
    private int screenWidth;
    /**
     * createOperationListView sets each item's view id to its index in curOps, so the id passed on
     * here is a list position.
     */
    private OnClickListener onOperationListClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOperationClick(v.getId());
            }
        }

    };
    /**
     * Adapter positions use the same index space as the list ids, so both click paths report a
     * curOps index.
     */
    private AdapterView.OnItemClickListener onOperationGridClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (listener != null) {
                listener.onOperationClick(position);
            }
        }
    };
    /**
     * Same id-as-index scheme as the operation list, but reported through onMenuClick for rows
     * built by showMenuList.
     */
    private OnClickListener onMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onMenuClick(v.getId());
            }
        }
    };
    protected BaseEditorAndCameraActivity activity;
    /**
     * Resource ids that showMenuList passes to setBackgroundResource and getColor, so they must be
     * assigned before it runs.
     */
    int menuBgBottomDrawableId;
    int menuBgTopDrawableId;
    int statusColorId;
    protected int menuBgColorId;
    /**
     * May be null; every callback checks it before forwarding.
     */
    private UiListener listener = null;
    /**
     * Default container for slide-in panels; slider touch handlers ask it not to intercept drags.
     */
    private ViewGroup operationsLl;
    /**
     * Only assigned when the layout contains up_operations_ll; showOperationUpperList slides its
     * panel into this view.
     */
    private ViewGroup operationsUpperLl;
    private HorizontalScrollView operationsScrollView;
    /**
     * Row inside the most recently built horizontal list; updateSelectedOp reads its children by
     * index.
     */
    private LinearLayout operationsView;
    /**
     * Width 0 with weight 5; next to the back button's weight 1 in menusLl the list takes five
     * sixths of the width.
     */
    private LayoutParams operationsScrollViewParams;
    /**
     * Dark background shared by most panels; showMenuList adds a stroke in the menu color, which
     * then shows on every panel using it.
     */
    protected GradientDrawable operationViewBg;
    /**
     * Decoded on first use by showColorPickView and kept for later pickers.
     */
    private Bitmap colorPaletteBitmap;
    /**
     * ARGB color being edited: the alpha slider rewrites the top byte and palette touches rewrite
     * the low 24 bits.
     */
    private int curColor;
    protected View toolbarView;
    protected Toolbar toolbar;
    ViewGroup menusLl;
    protected List<ImageSource> curOps;
    /**
     * The panel most recently slid in; dismissViewModal animates and removes it.
     */
    private View curTempView;
    /**
     * Offset the current panel slid in from, reused as the target when it is dismissed.
     */
    private float fromY;
    protected View rootView;
    protected int curOpType;
    /**
     * Index in curOps of the selected item; -1 matches nothing, and showMenuList uses -2 to mark a
     * menu swap not yet done.
     */
    protected int curOpIndex;
    protected BaseAdapter gridAdapter;
    protected boolean enableEffectBannerOp;
    protected boolean isSecondEffectSelected;
    boolean showBackBtn;
    /**
     * Default layout params for slide-in panels; grid and upper-list panels swap it out around
     * their slideShow call and restore it.
     */
    protected LayoutParams hLayoutParams;
    private ValueAnimator menuAnim;
    protected boolean withOtherLayer;
    /**
     * Natural width of the back button, subtracted from the screen width when sizing list slots
     * while the back button is shown.
     */
    private int backButtonWidth;
    protected int textSize = 20;
    protected int borderWidth;
    protected Drawable borderDrawable;
    /**
     * Padding on every item so the selection border drawable shows around the icon rather than
     * under it.
     */
    private int borderPadding;
    ViewGroup previewRl;

    @SuppressLint("ClickableViewAccessibility")
    private View createDoubleRangeView(float value1, float value2) {
        View v = activity.getLayoutInflater().inflate(
                R.layout.part_operations_range2, null);
        final SeekBar sb = v.findViewById(R.id.operation_sb);
        // Truncating cast: a start value of 0.357 gives progress 35, which is reported back as
        // 0.35.
        sb.setProgress((int) (value1 * 100));
        sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgressChangedDone(progress / 100f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(progress / 100f);
                }
            }
        });

        // On down or move, operationsLl and its ancestors stop intercepting so a horizontal drag
        // stays with the slider; returning false lets the SeekBar still handle the event.
        sb.setOnTouchListener((v1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                operationsLl.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });

        final SeekBar sb2 = v.findViewById(R.id.operation_sb2);
        sb2.setProgress((int) (value2 * 100));
        sb2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgress2ChangedDone(progress / 100f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (listener != null) {
                    listener.onProgress2Changed(progress / 100f);
                }
            }
        });

        sb2.setOnTouchListener((v1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                operationsLl.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        return v;
    }

    /**
     * Builds a horizontally scrolling row with one view per curOps entry, wired to the given click
     * listener, and stores the row and scroller in fields, replacing earlier references.
     */
    private View createOperationListView(OnClickListener listener) {
        operationsView = new LinearLayout(activity);
        operationsView.setLayoutParams(hLayoutParams);

        operationsScrollView = new HorizontalScrollView(activity);
        operationsScrollView.setHorizontalScrollBarEnabled(false);
        operationsScrollView.setFillViewport(true);
        operationsScrollView.addView(operationsView);
        operationsScrollView.setLayoutParams(operationsScrollViewParams);

        if (curOps != null && curOps.size() > 0) {
            // per is the slot width of one item. Up to six items split the width evenly; more
            // items get a fixed fifth (with back button) or sixth of the screen, so the row
            // scrolls. Example: width 720, 4 items, no back button gives per = 180.
            int per =  0;
            if (curOps.size() <= 6) {
                per = showBackBtn ? (screenWidth - backButtonWidth) / curOps.size() : screenWidth / curOps.size();
            } else {
                per = showBackBtn ? (screenWidth - backButtonWidth) / 5 : screenWidth / 6;
            }
            for (int i = 0; i < curOps.size(); i++) {
                if (i < curOps.size()) {
                    ImageSource option = curOps.get(i);
                    Bitmap bm = null;
                    // A thumbnail path is loaded through AppUtils; otherwise the entry's in-memory
                    // bitmap is used.
                    if (option.getThumbnailPath() != null) {
                        bm = AppUtils.getInstance().loadBitmap(
                                option.getThumbnailPath());
                    } else {
                        bm = option.getBitmap();
                    }
                    // A non-null preview path becomes the item's label: the item is a TextView
                    // with the icon above the text, as tall as the list; otherwise it is a square
                    // ImageView of partItemSize.
                    boolean withText = option.getPreviewPath() != null;
                    int itemWidth = withText ? this.partItemSize : this.partItemSize;
                    int itemHeight = withText ? this.partListHeight : this.partItemSize;
                    // Centers the item in its slot; with per 180 and item size 90 each side gets
                    // 45 px, and a slot narrower than the item gets no margin.
                    int marginX = per > itemWidth ? (per - itemWidth) / 2 : 0;
                    int marginY = partListHeight > itemHeight ? (partListHeight - itemHeight) / 2
                            : 0;
                    LayoutParams lp = new LayoutParams(itemWidth,
                            itemHeight);
                    lp.setMargins(marginX, marginY, marginX, marginY);
                    lp.gravity = Gravity.CENTER;

                    View v = null;
                    if (withText) {
                        v = new TextView(activity);
                        TextView tx = (TextView) v;
                        tx.setGravity(Gravity.CENTER);
                        tx.setTextColor(Color.WHITE);
                        tx.setTextSize(12);

                        // Icon shrunk to two thirds of the item so the label fits below it; 90 px
                        // gives a 60 px icon.
                        int size = partItemSize * 2 / 3;
                        Drawable icon = new BitmapDrawable(
                                activity.getResources(), bm);
                        icon.setBounds(0, 0, size, size);
                        tx.setCompoundDrawables(null, icon, null, null);
                        tx.setText(option.getPreviewPath());
                    } else {
                        v = new ImageView(activity);
                        Drawable icon = new BitmapDrawable(
                                activity.getResources(), bm);
                        icon.setBounds(0, 0, itemWidth, itemHeight);
                        ((ImageView) v).setImageDrawable(icon);
                    }
                    v.setPadding(borderPadding, borderPadding, borderPadding,
                            borderPadding);
                    v.setLayoutParams(lp);
                    // The index doubles as the view id: click listeners report it, and
                    // updateSelectedOp finds the view by the same index through getChildAt.
                    v.setId(i);
                    v.setOnClickListener(listener);
                    v.setClickable(true);
                    v.setBackgroundResource(R.drawable.btn_clickable_bg);
                    operationsView.addView(v);
                }
            }
        }
        // Posted so the highlight and scroll run after the row is attached and laid out, because
        // updateSelectedOp reads getLeft and getWidth, which are 0 before layout.
        operationsScrollView.post(() -> BaseUiHelper.this.updateSelectedOp(true));

        return operationsScrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View createOperationRangeView(int textId, float value) {
        View v = activity.getLayoutInflater().inflate(
                R.layout.part_operations_range, null);
        TextView textView = v.findViewById(R.id.operation_tv);
        textView.setText(textId);

        final SeekBar sb = v.findViewById(R.id.operation_sb);
        sb.setProgress((int) (value * 100));
        sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgressChangedDone(progress / 100f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(progress / 100f);
                }
            }
        });

        sb.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                operationsLl.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });

        return v;
    }

    /**
     * Runs from the constructor and must finish before any panel is built, since the show methods
     * use the sizes, params and views found here. It shows the busy layer and leaves hiding it to
     * hideBusyLayer callers.
     */
    private void initViews() {
        showBusyLayer();
        screenWidth = CorePhotoApplication.getScreenWidth(activity);
        int screenHeight = CorePhotoApplication.getScreenHeight(activity);
        // A reported size of 0 falls back to 720x1080 so the item sizes derived below never become
        // 0.
        if (screenHeight == 0) {
            screenHeight = 1080;
        }
        if (screenWidth == 0) {
            screenWidth = 720;
        }

        // 3 dp in pixels; at density 2 this is 6 px, used for panel padding and the background
        // stroke.
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources()
                        .getDisplayMetrics());
        operationViewBg = new GradientDrawable();
        operationViewBg.setColor(0xff3f3f3f);
        borderDrawable = activity.getResources().getDrawable(
                R.drawable.border_selected_op);

        hLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The negative bottom margin extends each panel by borderWidth past its container's bottom
        // edge.
        hLayoutParams.bottomMargin = -borderWidth;
        operationsScrollViewParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        operationsScrollViewParams.weight = 5;

        toolbar = rootView.findViewById(R.id.toolbar_ll);
        previewRl = rootView.findViewById(R.id.preview_rl);
        menusLl = rootView.findViewById(R.id.menus_ll);
        operationsLl = rootView.findViewById(R.id.operations_ll);
        if (rootView.findViewById(R.id.up_operations_ll) != null) {
            operationsUpperLl = rootView.findViewById(R.id.up_operations_ll);
        }
        borderPadding = activity.getResources().getDimensionPixelSize(
                R.dimen.op_border_width);
        partListHeight = screenHeight / 12;
        partItemSize = screenWidth / 8;
        Logger.log(TAG, "borderPadding:" + borderPadding + " partItemSize:" + partItemSize
                + " partListHeight:" + partListHeight);

        LayoutParams lp = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        // The back button is hidden by default; showBackBtn is package-visible so other code can
        // turn it on before showMenuList.
        showBackBtn = false;
        backButton = new ImageButton(activity);
        backButton.setImageResource(R.drawable.btn_back_down_d);
        int btBgId = R.drawable.btn_menu_back;
        backButton.setBackgroundDrawable(activity.getResources().getDrawable(btBgId));
        backButton.setLayoutParams(lp);
        backButton.setOnClickListener(v -> onBackClick());

        // Raw pixel counts carry no MeasureSpec mode bits, so they act as UNSPECIFIED specs and
        // the button reports its natural width.
        backButton.measure(screenWidth, screenHeight);
        backButtonWidth = backButton.getMeasuredWidth();
        Logger.log(TAG, "backButtonWidth:" + backButtonWidth);
    }

    private void onBackClick() {
        activity.onBackPressed();
    }

    private void slideShow(View tempView, int duration, float fromY) {
        slideShow(operationsLl, tempView, duration, fromY);
    }

    /**
     * Adds tempView to root with whatever hLayoutParams holds at call time, places it fromY pixels
     * away and animates it to translation 0. Passing null clears curTempView without adding
     * anything.
     */
    private void slideShow(ViewGroup root, View tempView, int duration,
                           float fromY) {
        curTempView = tempView;
        if (tempView != null) {
            Logger.log(TAG, "slideshow view height:" + tempView.getHeight());
            root.addView(tempView, hLayoutParams);
            this.fromY = fromY;
            tempView.setTranslationY(fromY);
            tempView.animate().setDuration(duration).translationY(0f);
        }
    }

    public boolean dismissViewModal() {
        return dismissViewModal(null);
    }

    /**
     * Returns true when a panel was tracked. An attached panel slides back to fromY and is removed
     * when the animation ends; a detached or missing panel calls endListener at once with a null
     * Animator, so endListener must accept null.
     */
    public boolean dismissViewModal(final AnimatorListenerAdapter endListener) {
        if (curTempView != null) {
            final ViewGroup parent = (ViewGroup) curTempView.getParent();
            final View dismissedView = curTempView;
            if (parent != null) {
                curTempView.animate().setDuration(ANIMATION_DURATION).translationY(fromY)
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Children are removed before the panel itself so nothing inside
                                // stays attached to it.
                                if (dismissedView instanceof ViewGroup) {
                                    ((ViewGroup) dismissedView).removeAllViews();
                                }
                                parent.removeView(dismissedView);
                                // A panel shown during this animation has already replaced
                                // curTempView, so the field is cleared only if it still points at
                                // the view just dismissed.
                                if (curTempView == dismissedView) {
                                    curTempView = null;
                                }
                                if (endListener != null) {
                                    endListener.onAnimationEnd(animation);
                                }
                            }
                        });
            } else {
                if (endListener != null) {
                    endListener.onAnimationEnd(null);
                }
                curTempView = null;
            }
            return true;
        } else {
            if (endListener != null) {
                endListener.onAnimationEnd(null);
            }
            return false;
        }
    }

    public void hideBusyLayer() {
        activity.hideBusyLayer();
    }

    /**
     * Protected hook for the grid layout; the base version ignores the op type. The layout must
     * contain ops_gv and effect_sg, which showOperationGrid looks up.
     */
    protected View inflatePartGridView(int curOpType) {
        return activity.getLayoutInflater().inflate(R.layout.part_operations_grid,
                null);
    }

    public void setUIListener(UiListener listener) {
        this.listener = listener;
    }

    public void showBusyLayer() {
        activity.showBusyLayer();
    }

    protected void showColorPickView(int opType, int color) {
        showColorPickView(opType, color, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void showColorPickView(int opType, int color,
                                     final boolean withAlpha) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
            return;
        }
        curOpType = opType;
        View v = activity.getLayoutInflater().inflate(
                R.layout.part_operations_palette, null);
        v.setBackgroundDrawable(operationViewBg);
        v.setPadding(50, 50, 50, 50);
        curColor = color;

        if (withAlpha) {
            v.findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
            SeekBar sb = v.findViewById(R.id.operation_sb);
            sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Progress 0..100 maps to alpha 0..255; 50 gives 127, placed in the top byte
                    // while RGB is kept.
                    int alpha = (int) (progress / 100f * 255);
                    curColor = curColor & 0x00ffffff;
                    curColor = curColor | (alpha << 24);
                    if (listener != null) {
                        listener.onColorChanged(curColor);
                    }
                }
            });
            // Unsigned shift reads the alpha as 0..255, so 0xff gives progress 100. Setting it
            // after the listener means a change from the slider's current value reports a color
            // right away.
            sb.setProgress((int) ((curColor >>> 24) / 255f * 100));
        } else {
            v.findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        }

        if (colorPaletteBitmap == null) {
            colorPaletteBitmap = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.color_palette);
        }

        final View operationIv = v.findViewById(R.id.operation_iv);
        final View colorPicker = v.findViewById(R.id.operation_color_picker);
        final LayoutParams params = (LayoutParams) colorPicker.getLayoutParams();
        final int pw = colorPaletteBitmap.getWidth();
        int colorWithoutAlpha = color & 0x00ffffff;
        // The marker centers on the finger, and x scales from view to bitmap width: view 600,
        // bitmap 300, touch at 150 gives column 75, sampled on row 10. Only RGB changes; points
        // outside 0 < x < pw move the marker but keep the color. Returning true keeps move events
        // coming.
        operationIv.setOnTouchListener((v1, event) -> {
            float fx = event.getX();
            params.leftMargin = (int) fx - colorPicker.getWidth() / 2;
            colorPicker.setLayoutParams(params);

            int x = (int) ((fx / v1.getWidth()) * pw);
            if (x > 0 && x < pw) {
                int c = colorPaletteBitmap.getPixel(x, 10);
                curColor = curColor & 0xff000000;
                curColor = curColor | (0x00ffffff & c);
                if (listener != null) {
                    listener.onColorChanged(curColor);
                }
            }
            return true;
        });

        // Once laid out, move the picker marker to the palette position of the initial color.
        operationIv.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                                                                        @Override
                                                                        public void onGlobalLayout() {
                                                                            // Walks the view's pixels left to right, maps each
                                                                            // to a bitmap column and stops at the first column
                                                                            // whose RGB equals the starting color's; with no
                                                                            // match the marker stays put. The listener then
                                                                            // removes itself so the scan runs once, using the
                                                                            // older method name before Jelly Bean.
                                                                            int opIvWidth = operationIv.getWidth();
                                                                            for (int i = 0; i < opIvWidth; i++) {
                                                                                float x = i * 1f / opIvWidth * pw;
                                                                                int xi = (int) x;
                                                                                int c = colorPaletteBitmap.getPixel(xi, 10);
                                                                                if ((0x00ffffff & c) == colorWithoutAlpha) {
                                                                                    params.leftMargin = i - colorPicker.getWidth() / 2;
                                                                                    colorPicker.setLayoutParams(params);
                                                                                    break;
                                                                                }
                                                                            }
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                                operationIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                            } else {
                                                                                operationIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                                            }
                                                                        }
                                                                    }

        );

        // Slides up from 300 px below its resting place.
        slideShow(v, ANIMATION_DURATION, 300f);
    }

    /**
     * Toggles the two-slider panel for opType; it slides up from 200 px below.
     */
    protected void showDoubleSb(int opType, float value1, float value2) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
            return;
        }
        curOpType = opType;
        View v = createDoubleRangeView(value1, value2);
        v.setBackgroundDrawable(operationViewBg);
        v.setPadding(borderWidth, 2 * borderWidth, borderWidth, 0);

        slideShow(v, ANIMATION_DURATION, 200f);
    }

    /**
     * Replaces the contents of menusLl with a menu row built from curOps, recolors the menu bar,
     * toolbar and status bar, and animates the swap when a menu is already present.
     */
    protected void showMenuList() {
        Logger.log(TAG, "showMenuList()");
        if (operationViewBg != null) {
            operationViewBg.setStroke(borderWidth, activity.getResources().getColor(menuBgColorId));
        }
        final ViewGroup newView = (ViewGroup) createOperationListView(onMenuClickListener);
        newView.setPadding(10, 25, 10, 10);

        // A swap still running is cancelled so two animators never move the same views.
        if (menuAnim != null && menuAnim.isRunning()) {
            menuAnim.cancel();
            menuAnim = null;
        }

        Logger.log(TAG, "\t menusLl.getChildCount():" + menusLl.getChildCount());
        if (menusLl.getChildCount() > 0) {
            // Falls back to 200 px when menusLl has not been laid out yet.
            final int oldHeight = menusLl.getHeight() == 0 ? 200
                    : menusLl.getHeight();
            // With curOpIndex at -2 no item matches, so updateSelectedOp clears every highlight;
            // -2 also tells the update listener the swap is still pending.
            curOpIndex = -2;
            updateSelectedOp(false);

            // -1..0 fades and slides out the old menu, 0..1 fades and slides in the new one
            menuAnim = ValueAnimator.ofFloat(-1.0f, 0.0f, 1.0f);
            menuAnim.setDuration(400);
            menuAnim.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                // First half: value goes from -1 to 0, so old backgrounds fade from 255 to 0 while
                // old children slide down; at -0.5 alpha is 127 and the slide is half of
                // oldHeight.
                if (value < 0) {
                    menusLl.getBackground().setAlpha((int) (-value * 255));
                    toolbar.getBackground().setAlpha((int) (-value * 255));
                    menusLl.getChildAt(0).setTranslationY((value + 1) * oldHeight);
                    if (menusLl.getChildAt(1) != null) {
                        menusLl.getChildAt(1).setTranslationY(
                                (value + 1) * oldHeight);
                    }
                } else {
                    // The first frame at 0 or above swaps the views once; setting curOpIndex to -1
                    // keeps later frames from repeating it.
                    if (curOpIndex == -2) {
                        curOpIndex = -1;
                        menusLl.removeAllViews();
                        menusLl.addView(newView);
                        newView.setY(-oldHeight);
                        if (showBackBtn) {
                            menusLl.addView(backButton);
                            backButton.setY(-oldHeight);
                        }
                        menusLl.setBackgroundResource(menuBgBottomDrawableId);
                        toolbar.setBackgroundResource(menuBgTopDrawableId);
                        if (Build.VERSION.SDK_INT >= 21) {
                            activity.getWindow().setStatusBarColor(
                                    activity.getResources().getColor(statusColorId));
                        }
                    }
                    // Second half: new backgrounds fade from 0 to 255 and the new row slides up
                    // from oldHeight to 0.
                    menusLl.getBackground().setAlpha((int) (value * 255));
                    toolbar.getBackground().setAlpha((int) (value * 255));
                    newView.setTranslationY((1 - value) * oldHeight);
                    if (showBackBtn) {
                        backButton.setTranslationY((1 - value) * oldHeight);
                    }
                }
            });
            // ValueAnimator also calls onAnimationEnd after cancel, so a cancelled swap still
            // leaves both backgrounds fully opaque.
            menuAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    menusLl.getBackground().setAlpha(255);
                    toolbar.getBackground().setAlpha(255);
                }
            });
            menuAnim.start();

        } else {
            Logger.log(TAG, "\t oldView null");
            menusLl.removeAllViews();
            if (showBackBtn) {
                menusLl.addView(backButton);
            }
            menusLl.addView(newView);
            menusLl.setBackgroundResource(menuBgBottomDrawableId);
            toolbar.setBackgroundResource(menuBgTopDrawableId);
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(
                        activity.getResources().getColor(statusColorId));
            }
            menusLl.getBackground().setAlpha(255);
            toolbar.getBackground().setAlpha(255);
        }
    }

    /**
     * Toggles a grid panel of curOps icons for opType, sized by item count, with an optional
     * full/half effect switch for effect grids.
     */
    protected void showOperationGrid(int opType) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;

            return;
        }
        curOpType = opType;
        withOtherLayer = false;

        View v = inflatePartGridView(curOpType);
        v.setBackgroundDrawable(operationViewBg);
        v.setPadding(borderWidth, 2 * borderWidth, borderWidth, 2 * borderWidth);

        opsGv = v.findViewById(R.id.ops_gv);
        // Columns that fit, capped at six; width 720 with item 90 gives 670 / 90 = 7, so 6
        // columns.
        int per = (screenWidth - 50) / partItemSize;
        int numCols = per > 6 ? 6 : per;
        opsGv.setNumColumns(numCols);

        // Shared by every cell; the adapter is created only on the first call, so it keeps this
        // object from that call.
        final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(partItemSize,
                partItemSize);

        // The adapter reads curOps at draw time, so after curOps or curOpIndex changes a
        // notifyDataSetChanged redraws the cells.
        if (gridAdapter == null) {
            gridAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return curOps == null ? 0 : curOps.size();
                }

                @Override
                public Object getItem(int id) {
                    return null;
                }

                @Override
                public long getItemId(int id) {
                    return id;
                }

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    if (convertView == null) {
                        convertView = new ImageView(activity);
                        convertView.setPadding(borderPadding, borderPadding,
                                borderPadding, borderPadding);
                    }
                    convertView.setLayoutParams(lp);
                    if (position < curOps.size()) {
                        ImageSource op = curOps.get(position);
                        ImageView imageView = (ImageView) convertView;
                        BitmapRecycler.recycle(imageView.getBackground());
                        if (op.getThumbnailPath() != null) {
                            imageView.setImageBitmap(AppUtils.getInstance().loadBitmap(
                                    op.getThumbnailPath()));
                        } else {
                            imageView.setImageBitmap(op.getBitmap());
                        }
                        // Only the cell at curOpIndex gets the border background; recycled cells
                        // lose theirs.
                        imageView.setBackgroundDrawable(position == curOpIndex
                                ? borderDrawable : null);
                    }
                    return convertView;
                }
            };
        }
        opsGv.setAdapter(gridAdapter);
        opsGv.setSelection(curOpIndex);
        opsGv.setOnItemClickListener(onOperationGridClickListener);

        // Panel height by item count: up to 6 items 1.2 list heights, up to 12 two, more three and
        // the grid scrolls; with partListHeight 90 that is 108, 180 or 270 px. withOtherLayer was
        // set false above, so the extra row is not added here.
        int scrollHeight;
        if (curOps.size() <= 6) {
            scrollHeight = (int) (1.2 * partListHeight);
            if (withOtherLayer) {
                scrollHeight += partListHeight;
            }
        } else if (curOps.size() <= 12) {
            scrollHeight = 2 * partListHeight;
        } else {
            scrollHeight = 3 * partListHeight;
        }

        // Full and half effect buttons appear only for effect grids with the banner option on; the
        // checked one follows isSecondEffectSelected.
        if (curOpType == OP_TYPE_EFFECT && enableEffectBannerOp) {
            SegmentedGroup sg = v.findViewById(R.id.effect_sg);
            sg.setTintColor(activity.getResources().getColor(menuBgColorId));
            sg.setVisibility(View.VISIBLE);
            RadioButton rb = sg.findViewById(R.id.effect_full);
            RadioButton rb2 = sg.findViewById(R.id.effect_half);
            rb.setChecked(!isSecondEffectSelected);
            rb2.setChecked(isSecondEffectSelected);

            rb.setOnClickListener(v1 -> {
                if (listener != null) {
                    listener.onHalfEffectChange(false);
                }
            });

            rb2.setOnClickListener(v12 -> {
                if (listener != null) {
                    listener.onHalfEffectChange(true);
                }
            });

        }

        // hLayoutParams is swapped so slideShow gives the panel its computed height while keeping
        // the negative bottom margin, then restored. The panel slides in from its own height
        // below.
        LayoutParams tmpLp = hLayoutParams;
        hLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                scrollHeight);

        hLayoutParams.bottomMargin = tmpLp.bottomMargin;
        slideShow(v, ANIMATION_DURATION, scrollHeight);
        hLayoutParams = tmpLp;
    }

    /**
     * Toggles a horizontal operation list; the menu type gets no background, others use the shared
     * one.
     */
    protected void showOperationList(int opType) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
            return;
        }
        curOpType = opType;
        View v = createOperationListView(onOperationListClickListener);
        v.setBackgroundDrawable(curOpType == OP_TYPE_MENU ? null
                : operationViewBg);
        v.setPadding(borderWidth, 2 * borderWidth, borderWidth, 0);
        slideShow(v, ANIMATION_DURATION, 200f);
    }

    protected void showOperationSb(final int opType, final int textId,
                                   final float value) {
        showOperationSb(null, opType, textId, value);
    }

    /**
     * params, when given, builds a custom view for the slider panel; otherwise the default
     * labelled slider is used. Toggles like the other panels.
     */
    protected void showOperationSb(OperationParams params, final int opType,
                                   final int textId, final float value) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
            return;
        }
        curOpType = opType;
        View v;
        if (params == null) {
            v = createOperationRangeView(textId, value);
        } else {
            v = params.createOperationView(textId, value);
        }
        v.setBackgroundDrawable(operationViewBg);
        v.setPadding(borderWidth, 2 * borderWidth, borderWidth, 0);
        slideShow(v, ANIMATION_DURATION, 200f);
    }

    /**
     * Slides a list down into operationsUpperLl from 200 px above, so the layout needs
     * up_operations_ll. Wrap-content params drop the negative bottom margin.
     */
    protected void showOperationUpperList(int opType) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
            return;
        }
        curOpType = opType;
        View v = createOperationListView(onOperationListClickListener);
        v.setBackgroundDrawable(operationViewBg);
        v.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

        LayoutParams tmpLp = hLayoutParams;
        hLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        slideShow(operationsUpperLl, v, ANIMATION_DURATION, -200f);
        hLayoutParams = tmpLp;
    }

    /**
     * Shows a text banner in the panel area; it does not change curOpType, so it does not take
     * part in the toggle logic.
     */
    protected void showText(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setPadding(10, 20, 10, 20);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundDrawable(operationViewBg);
        tv.setPadding(10, 50, 10, 50);
        slideShow(tv, ANIMATION_DURATION, 200f);
    }

    /**
     * When the grid is attached the adapter redraw moves the border. Otherwise every list item is
     * reset and the item at curOpIndex gets the border, optionally scrolled to the center.
     */
    protected void updateSelectedOp(boolean scroll) {
        if (gridAdapter != null && opsGv != null && opsGv.getParent() != null) {
            gridAdapter.notifyDataSetChanged();
        } else {
            if (operationsView != null && curOps != null) {
                for (int i = 0; i < curOps.size(); i++) {
                    View v = operationsView.getChildAt(i);
                    if (v != null) {
                        v.setBackgroundResource(R.drawable.btn_clickable_bg);
                    }
                }
                View sv = operationsView.getChildAt(curOpIndex);
                if (sv != null) {
                    if (scroll) {
                        int scrollX = sv.getLeft();
                        int scrollY = sv.getTop();
                        int svWidth = sv.getWidth();
                        // Centers the item: screen 720, item left 900 and width 180 give offset
                        // 270 and scrollTo 630, which HorizontalScrollView clamps to its range.
                        int offsetX = (screenWidth - svWidth) / 2;
                        scrollX -= offsetX;

                        operationsScrollView.scrollTo(scrollX, scrollY);
                    }
                    sv.setBackgroundDrawable(borderDrawable);
                }
            }
        }
    }

    /**
     * Receives every user action from the panels: slider values in 0..1 live and on release, ARGB
     * colors, curOps indexes for list, grid and menu clicks, and the half-effect choice.
     */
    interface UiListener {
        /**
         * @param progress 0-1f
         */
        void onProgressChanged(float progress);

        void onProgressChangedDone(float progress);

        /**
         * @param progress 0-1f
         */
        void onProgress2Changed(float progress);

        void onProgress2ChangedDone(float progress);

        void onColorChanged(int color);

        void onOperationClick(int position);

        void onMenuClick(int position);

        void onHalfEffectChange(boolean isHalf);
    }

	/**
	 * Uses the activity's root_rl view as the root in which all panel containers are looked up.
	 */
	public BaseUiHelper(BaseEditorAndCameraActivity activity) {
		this(activity, activity.findViewById(R.id.root_rl));
	}

	/**
	 * initViews runs here, so the activity's content view must already be set when the helper is
	 * created.
	 */
	public BaseUiHelper(BaseEditorAndCameraActivity activity, View rootView) {
        this.activity = activity;
		this.rootView = rootView;
        initViews();
    }
}
