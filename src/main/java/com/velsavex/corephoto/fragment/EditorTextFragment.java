/*
 * Lets the user build a styled text image and hands it to the caller as a PNG file. Typing goes
 * into a hidden EditText, and a watcher copies each edit into an AutofitTextView preview. Bottom
 * buttons set controlId, and updateControlView then shows one panel: sample texts, fonts from the
 * assets fonts folder, palette text and background colors with an opacity bar, or shadow color and
 * offset. There is also a random style action. onViewCreated builds the views and panels in
 * dependency order, and onResume and onPause attach and detach the listeners. On done, confirmText
 * crops the preview's drawing cache, writes it to the cache dir, reports the path and text, and
 * pops the fragment.
 */
package com.velsavex.corephoto.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Implements OnClickListener itself, so one onClick routes both the toolbar actions and every
 * bottom control button.
 */
public class EditorTextFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "FragmentEditorText";

    /**
     * Id of the selected bottom control button, which updateControlView reads to pick the panel;
     * it starts as the text input control, so the first onResume opens the keyboard.
     */
    private int controlId;
    /**
     * Pixels hidden by the soft keyboard, recomputed on every global layout as decor view height
     * minus the bottom of the visible frame.
     */
    private int keyboardHeight;
    /**
     * Number in the next cached PNG name in confirmText; it is raised after each write that throws
     * no FileNotFoundException.
     */
    private int fileCounter;
    /**
     * Exclusive upper bound for the random style pick in randomizeStyle; with 6, the values 0 to 5
     * give plain text once, a shadow once and a gradient four times.
     */
    protected int styleCount;

    private ImageButton listButton;
    private ImageButton fontButton;
    private ImageButton colorButton;
    private ImageButton shadowButton;

    /**
     * Text shown in the preview: set to the default sample at setup and on every keystroke, and
     * put back into the preview in onResume.
     */
    private String sampleText;
    /**
     * Text passed in under BUNDLE_INPUT_TEXT; when present and non-empty it replaces the default
     * sample.
     */
    private String initialText;
    /**
     * Asset file names under fonts, loaded once in setupFontPanel; each index matches the font
     * grid position.
     */
    private String[] fontNames;
    private String currentFontName;
    private String[] textSamples;

    /**
     * Receives the saved PNG path and the text in confirmText; while it is null the image is still
     * written but nobody is told.
     */
    private OnTextAddedListener textAddedListener;

    private AutofitTextView textView;
    /**
     * Invisible field that owns the keyboard; its text reaches the preview only through
     * textWatcher.
     */
    private EditText inputEditText;

    // panels
    private View listPanel;
    private View fontPanel;
    private View colorPanel;
    private View shadowPanel;

    // watchers
    private TextWatcher textWatcher;
    /**
     * Shared by both offset seek bars, which it tells apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener shadowListener;
    private SeekBar.OnSeekBarChangeListener bgOpacityListener;

    private SeekBar bgOpacitySeekBar;
    private SeekBar shadowXSeekBar;
    private SeekBar shadowYSeekBar;

    /**
     * Colors for the gradient effect, shuffled in place on each use, so their order carries over
     * between calls.
     */
    private int[] gradientColors;
    private Random random;
    private float[] hsvBuffer;
    /**
     * Palette image decoded once in setupColorPanel and sampled by all three palette touch
     * listeners; setupShadowPanel needs it already loaded.
     */
    private Bitmap paletteBitmap;

    // text background
    private int textBgColor;
    /**
     * Background alpha from 0 to 255, kept in step with the opacity seek bar and shifted into the
     * top byte of the background color.
     */
    private int textBgAlpha;

    // text shadow
    private float shadowRadius;
    /**
     * Shadow offsets in pixels, kept between -maxShadow and maxShadow by both writers so the seek
     * bar mapping in onResume lands in 0 to 100.
     */
    private int shadowDx;
    private int shadowDy;
    private int shadowColor;

    public interface OnTextAddedListener{
        void onTextAdded(String textImgFilePath, String text);
    }

    /**
     * Shows the panel for controlId and highlights its button. The random control is an action,
     * not a panel, so it restyles and returns before anything is hidden. Otherwise all four panels
     * and highlights are reset first so at most one remains. The input control shows no panel and
     * instead focuses the hidden field and raises the keyboard.
     */
    private void updateControlView() {
        Logger.verbose(TAG, "updateControlView()");
        if (controlId == R.id.fg_editor_text_control_text_random) {
            randomizeStyle();
            return;
        }

        listPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);

        listButton.setBackgroundDrawable(null);
        fontButton.setBackgroundDrawable(null);
        colorButton.setBackgroundDrawable(null);
        shadowButton.setBackgroundDrawable(null);

        if (controlId == R.id.fg_editor_text_control_text_input) {
            inputEditText.requestFocus();
            showSoftInput(true);
        } else {
            showSoftInput(false);
            ImageButton imgButton = null;
            if (controlId == R.id.fg_editor_text_control_text_list) {
                listPanel.setVisibility(View.VISIBLE);
                imgButton = listButton;
            } else if (controlId == R.id.fg_editor_text_control_text_font) {
                fontPanel.setVisibility(View.VISIBLE);
                imgButton = fontButton;
            } else if (controlId == R.id.fg_editor_text_control_text_color) {
                colorPanel.setVisibility(View.VISIBLE);
                imgButton = colorButton;
            } else if (controlId == R.id.fg_editor_text_control_text_shadow) {
                shadowPanel.setVisibility(View.VISIBLE);
                imgButton = shadowButton;
            } else {
                // Ids with no panel end here, leaving every panel hidden and no button
                // highlighted, before imgButton would be used while still null.
                return;
            }
            imgButton.setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }

    /**
     * Looks up the preview and input views and prepares keyboard tracking and text mirroring; must
     * run before the panel setups, which all use textView.
     */
    private void bindViews(View root) {
        textView = root.findViewById(R.id.fg_editor_text_text_tv);
        // The drawing cache is what confirmText turns into the saved PNG.
        textView.setDrawingCacheEnabled(true);
        inputEditText = root.findViewById(R.id.fg_editor_text_text_et);
        // Fully transparent, so typed text is seen only through the preview.
        inputEditText.setAlpha(0);

        final RelativeLayout controlRl = root.findViewById(R.id.fg_editor_text_control_rl);
        // Runs on every layout pass, including when the keyboard opens or closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getActivity() == null) {
                            return;
                        }

                        Rect r = new Rect();
                        View rootView = getActivity().getWindow().getDecorView();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // Example: a 2000 px decor view whose visible frame ends at 1200 gives
                        // 800.
                        keyboardHeight = rootView.getHeight() - r.bottom;
                        Logger.verbose(TAG, "rootView.height:" + rootView.getHeight());
                        Logger.verbose(TAG, "r.bottom:" + r.bottom + " r.top:" + r.top);
                        Logger.verbose(TAG, "Keyboard height: " + keyboardHeight);

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlRl.getLayoutParams();
                        Logger.verbose(TAG, "lp.height:" + lp.height);
                        // Grows the control area to fill the space the keyboard took, less the
                        // navigation bar; with 800 and a 96 px bar the height becomes 704. It is
                        // never shrunk here.
                        if (lp.height < keyboardHeight) {
                            lp.height = keyboardHeight - CorePhotoApplication.getNavigationBarHeight(getActivity());
                            controlRl.setLayoutParams(lp);
                        }

                    }
                });

        // Mirrors every edit into sampleText and the preview; attached in onResume and removed in
        // onPause.
        textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Logger.verbose(TAG, "onTextChanged:" + s);
                sampleText = s.toString();
                textView.setText(sampleText);
            }

        };
    }

    /**
     * Hiding uses HIDE_IMPLICIT_ONLY, so a keyboard the user opened explicitly may stay up, unlike
     * closeFragment, which passes 0.
     */
    private void showSoftInput(boolean show) {
        Logger.verbose(TAG, "showSoftInput() isShow:" + show);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Pops this fragment off the activity back stack, then hides the keyboard with flag 0 so it
     * closes however it was opened. Does nothing when detached or before the views exist.
     */
    private void closeFragment() {
        if (getActivity() == null || inputEditText == null) {
            return;
        }

        getActivity().getSupportFragmentManager().popBackStack();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    public void setOnTextAddedListener(OnTextAddedListener listener) {
        this.textAddedListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.action_cancel) {
            closeFragment();
        } else if (viewId == R.id.action_done) {
            confirmText();
        } else if (viewId == R.id.action_random) {
            randomizeStyle();
        } else {
            // Any other clicked view is taken to be one of the bottom control buttons.
            controlId = viewId;

            updateControlView();
        }
    }

    /**
     * Seek bar span for shadow offsets: progress runs 0 to 100, and 50 means no offset.
     */
    static final int MAX_SHADOW_CO = 100;
    /**
     * Largest shadow offset in pixels; onCreate replaces it with 1.5% of screen height, so 30
     * holds only until then.
     */
    private int maxShadow = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only while still null, so an instance that runs onCreate again keeps its
        // shuffled colors and random source.
        if (gradientColors == null) {
            gradientColors = new int[]{
                    Color.RED, Color.MAGENTA, Color.GREEN, Color.GRAY, Color.BLUE, Color.YELLOW, Color.WHITE};
        }
        if (random == null) {
            random = new Random();
        }
        if (hsvBuffer == null) {
            hsvBuffer = new float[3];
        }

        // The shadow limit is 1.5% of screen height. A 2000 px tall screen gives 30. This must run
        // before onResume, which divides by maxShadow.
        maxShadow = (int) (CorePhotoApplication.getScreenHeight(getActivity()) * 0.015);
        this.styleCount = 6;

        if (this.getArguments() != null && getArguments().getString("BUNDLE_INPUT_TEXT") != null) {
            this.initialText = getArguments().getString("BUNDLE_INPUT_TEXT");
        }

        Logger.verbose(TAG, "onCreate() MAX_SHADOW_V:" + maxShadow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose(TAG, "onCreateView() Starts");
        // Inflated without attaching; all lookups and wiring happen in onViewCreated.
        View root = inflater.inflate(R.layout.frag_editor_text, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        view.findViewById(R.id.action_random).setOnClickListener(this);

        ImageButton inputButton = view.findViewById(R.id.fg_editor_text_control_text_input);
        inputButton.setOnClickListener(this);
        listButton = view.findViewById(R.id.fg_editor_text_control_text_list);
        listButton.setOnClickListener(this);
        fontButton = view.findViewById(R.id.fg_editor_text_control_text_font);
        fontButton.setOnClickListener(this);
        colorButton = view.findViewById(R.id.fg_editor_text_control_text_color);
        colorButton.setOnClickListener(this);
        shadowButton = view.findViewById(R.id.fg_editor_text_control_text_shadow);
        shadowButton.setOnClickListener(this);
        ImageButton randomButton = view.findViewById(R.id.fg_editor_text_control_text_random);
        randomButton.setOnClickListener(this);

        // Must come before the panel setups, which read textView.
        bindViews(view);

        // Order matters: the list panel sets sampleText, the font panel sets the preview typeface,
        // and the color panel loads paletteBitmap, which setupShadowPanel reads.
        listPanel = view.findViewById(R.id.fg_editor_text_control_text_list_include);
        setupTextListPanel(listPanel);
        fontPanel = view.findViewById(R.id.fg_editor_text_control_text_font_include);
        setupFontPanel(fontPanel);
        colorPanel = view.findViewById(R.id.fg_editor_text_control_text_color_include);
        setupColorPanel(colorPanel);
        shadowPanel = view.findViewById(R.id.fg_editor_text_control_text_shadow_include);
        setupShadowPanel(shadowPanel);

        // Default mode, so the first onResume opens the keyboard.
        controlId = R.id.fg_editor_text_control_text_input;
        Logger.verbose(TAG, "onCreateView() Ends");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose(TAG, "onPause()");

        // remove all the listeners
        inputEditText.removeTextChangedListener(textWatcher);
        // With the listeners removed, the text and progress updates made in onResume cannot feed
        // back into sampleText, textBgAlpha or the shadow offsets.
        shadowXSeekBar.setOnSeekBarChangeListener(null);
        shadowYSeekBar.setOnSeekBarChangeListener(null);
        bgOpacitySeekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose(TAG, "onResume()");

        // Cleared before the watcher is attached, so this reset leaves sampleText alone; typing
        // starts from an empty field while the preview keeps its text.
        inputEditText.setText("");
        inputEditText.addTextChangedListener(textWatcher);

        // Inverse of bgOpacityListener: alpha 255 gives progress 0 and alpha 0 gives 100, and
        // alpha 153 gives 100 - 60 = 40.
        bgOpacitySeekBar.setProgress(100 - (int) ((float) textBgAlpha * 1 / 255 * 100));
        // Maps shadowDx from the range -maxShadow..maxShadow onto progress 0..MAX_SHADOW_CO,
        // with 0 at the midpoint 50. With maxShadow = 30 and shadowDx = 8: 8 / 30 * 50 + 50 =
        // 63.3, stored as 63. This must stay the inverse of the formula in shadowListener.
        shadowXSeekBar.setProgress((int) ((float) shadowDx * 1 / maxShadow * MAX_SHADOW_CO / 2 + MAX_SHADOW_CO / 2));
        // Same mapping as the X bar, applied to shadowDy.
        shadowYSeekBar.setProgress((int) ((float) shadowDy * 1 / maxShadow * MAX_SHADOW_CO / 2 + MAX_SHADOW_CO / 2));

        // Attached only after the progress values are set, so restoring the bars changes no style
        // state.
        bgOpacitySeekBar.setOnSeekBarChangeListener(bgOpacityListener);
        shadowXSeekBar.setOnSeekBarChangeListener(shadowListener);
        shadowYSeekBar.setOnSeekBarChangeListener(shadowListener);
        Logger.verbose(TAG, "sampleText:" + sampleText);

        textView.setText(sampleText);

        // Reapplies the current control; for the input control this refocuses the field and
        // reopens the keyboard.
        updateControlView();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Random style
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Randomize an array.
     *
     * @param array
     */
    private void shuffleArray(int[] array) {
        // Fisher-Yates shuffle in place: each position from the end swaps with a random index in
        // 0..i, itself included; arrays of length 0 or 1 stay as they are.
        int index;
        int temp;
        for (int i = array.length - 1; i > 0; i--) {
            index = random.nextInt(i + 1);
            temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Applies a random opaque text color, a font drawn evenly from fontNames and at most one
     * effect. Shadow, mask filter and shader are cleared first, so effects from earlier runs never
     * stack. The background is randomized only once textBgColor holds something other than the
     * green marker set by setupColorPanel, as it does after a background palette pick.
     */
    private void randomizeStyle() {
        int foregroundColor = randomColor();
        textView.setTextColor(foregroundColor);

        if (textBgColor != Color.GREEN) {
            textBgColor = randomColor();
            textView.setBackgroundColor(textBgColor);
        }

        currentFontName = fontNames[random.nextInt(fontNames.length)];
        textView.setTypeface(Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/" + currentFontName));
        textView.setShadowLayer(0, 0, 0, 0);
        textView.getPaint().setMaskFilter(null);
        textView.getPaint().setShader(null);

        // Draws 0 to styleCount - 1: 0 leaves plain text, 2 adds a random shadow, and 1, 3, 4 and
        // 5 add a gradient.
        int value = random.nextInt(this.styleCount);
        Logger.verbose(TAG, "value:" + value);
        switch (value) {
            case 0:
                break;
            case 2:
                applyRandomShadow();
                break;
            case 4:
                applyGradient();
                break;
            case 1:
            case 3:
            case 5:
                applyGradient();
        }

        textView.refitText();
    }

    /**
     * Set up font panel.
     *
     * @param root
     */
    private void setupFontPanel(View root) {
        // Fonts are listed once from the assets fonts folder; the list order fixes each font's
        // grid position.
        if (fontNames == null) {
            try {
                fontNames = getActivity().getAssets().list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The fourth listed font is the default preview typeface.
        currentFontName = fontNames[3];
        Logger.verbose(TAG, "curFontName:" + currentFontName);

        textView.setTypeface(Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/" + currentFontName));

        GridView gridView = root.findViewById(R.id.text_font_gv);
        // Fills each grid cell with an AutofitTextView showing ABCabc123 in that font. Recycled
        // views are reset in full each time, background included, so a reused cell never keeps
        // another font's highlight.
        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = new AutofitTextView(getActivity());
                }

                if (position < fontNames.length) {
                    TextView tv = (TextView) convertView;
                    tv.setGravity(Gravity.CENTER);
                    tv.setLines(1);
                    tv.setMaxLines(1);
                    tv.setPadding(0, 30, 0, 30);
                    // A font that fails to load is reported to Crashlytics, and the cell keeps
                    // whatever typeface it had.
                    try {
                        tv.setTypeface(Typeface.createFromAsset(
                                getActivity().getAssets(),
                                "fonts/" + fontNames[position]));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }

                    tv.setText("ABCabc123");

                    // The current font gets a white background at alpha 0xA0 (160 of 255); all
                    // others are transparent.
                    if (fontNames[position].equals(currentFontName)) {
                        tv.setBackgroundColor(0xa0FFFFFF);
                    } else {
                        tv.setBackgroundColor(Color.TRANSPARENT);
                    }

                }

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // Zero cells when the asset listing failed and left fontNames null.
                return fontNames == null ? 0 : fontNames.length;
            }
        };

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // notifyDataSetChanged redraws the grid so the highlight moves to the picked font.
                currentFontName = fontNames[position];
                adapter.notifyDataSetChanged();

                textView.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(), "fonts/" + currentFontName));
                textView.refitText();
            }
        });

    }

    /**
     * Pick up a random color & random position of the shadow; apply the value.
     */
    private void applyRandomShadow() {
        textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shadowColor = randomColor();
        // Picks a random offset in [-maxShadow, maxShadow). For example, nextFloat() = 0.25 with
        // maxShadow = 30 gives 0.25 * 60 - 30 = -15.
        shadowDx = (int) (random.nextFloat() * maxShadow * 2 - maxShadow);
        shadowDy = (int) (random.nextFloat() * maxShadow * 2 - maxShadow);
        // Uses the shadowRadius of 5 set in setupShadowPanel.
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    /**
     * Set up text list panel.
     *
     * @param root the panel view
     */
    private void setupTextListPanel(View root) {
        // Five samples built once: today's short date, the app tag string, a greeting and two
        // fixed words. Index 4, Keyboard, acts as a command rather than as text.
        if (this.textSamples == null) {
            textSamples = new String[5];
            textSamples[0] = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
            textSamples[1] = getActivity().getString(R.string.app_tag);
            textSamples[2] = AppUtils.getGreeting();
            textSamples[3] = "Followme";
            textSamples[4] = "Keyboard";
        }

        // A missing or empty BUNDLE_INPUT_TEXT falls back to the app tag sample.
        if (initialText == null || "".equals(initialText)) {
            sampleText = textSamples[1];
        } else {
            sampleText = initialText;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(),
                android.R.layout.simple_list_item_1, textSamples);
        ListView listView = root.findViewById(R.id.text_list_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 4 is the Keyboard entry, which switches to typing mode instead of
                // placing text.
                if (position == 4) {
                    controlId = R.id.fg_editor_text_control_text_input;
                    updateControlView();
                } else {
                    String text = textSamples[position];
                    textView.setText(text);
                }
            }

        });
    }

    /**
     * Fills the glyphs with the shuffled gradient colors. The gradient spans (0,0) to (0, view
     * width), and the 90 degree local rotation turns it horizontal, so colors change across the
     * width. With seven colors and null positions they sit evenly 1/6 apart, and MIRROR reflects
     * the pattern beyond that span.
     */
    private void applyGradient() {
        textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shuffleArray(gradientColors);
        Shader textShader = new LinearGradient(0, 0, 0, textView.getWidth(),
                gradientColors,
                null,
                Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        textShader.setLocalMatrix(matrix);
        textView.getPaint().setShader(textShader);
    }

    /**
     * Set up the color panel.
     *
     * @param root
     */
    private void setupColorPanel(View root) {
        // Opaque alpha plus the green marker mean no background has been picked yet; the preview
        // background starts transparent.
        textBgAlpha = 255;
        textBgColor = Color.GREEN;
        textView.setBackgroundColor(Color.TRANSPARENT);

        if (paletteBitmap == null) {
            paletteBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
        }

        // Text color
        View paletteView = root.findViewById(R.id.text_color_palette_iv);
        View colorView = root.findViewById(R.id.text_color_iv);
        View bgPaletteView = root.findViewById(R.id.text_bg_color_palette_iv);
        View bgColorView = root.findViewById(R.id.text_bg_color_iv);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorView.getLayoutParams();
        // Touch positions are scaled to this bitmap width before sampling.
        final int PALETTE_WIDTH = paletteBitmap.getWidth();
        paletteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                // Centers the marker view under the finger.
                lp.leftMargin = (int) x - colorView.getWidth() / 2;
                colorView.setLayoutParams(lp);

                // Scales the touch to a bitmap column: x 270 on a 540 px view over a 1080 px
                // bitmap gives column 540, sampled at row 10. Columns 0 and below, or at the width
                // and beyond, are skipped.
                int px = (int) (x / v.getWidth() * PALETTE_WIDTH);
                if (px > 0 && px < PALETTE_WIDTH) {
                    int c = paletteBitmap.getPixel(px, 10);
                    Logger.verbose(TAG, "setTextColor: " + c);
                    textView.setTextColor(c);
                }

                // Consumes every touch event, so move events keep arriving while dragging.
                return true;
            }
        });

        // Text background color
        final LinearLayout.LayoutParams lp2 =
                (LinearLayout.LayoutParams) bgColorView.getLayoutParams();
        bgPaletteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                lp2.leftMargin = (int) x - colorView.getWidth() / 2;
                bgColorView.setLayoutParams(lp2);

                int px = (int) (x / v.getWidth() * PALETTE_WIDTH);
                if (px > 0 && px < PALETTE_WIDTH) {
                    // A pick replaces the green marker, which enables the opacity bar and random
                    // backgrounds.
                    textBgColor = paletteBitmap.getPixel(px, 10);
                    // Puts textBgAlpha in the top byte and keeps the picked RGB: alpha 153 (0x99)
                    // with 0x00FF8800 gives 0x99FF8800.
                    int c = (textBgAlpha << 24) + (textBgColor & 0x00FFFFFF);
                    Logger.verbose(TAG, "color setBackgroundColor: " + c);
                    textView.setBackgroundColor(c);
                }

                return true;
            }
        });
        // Shifts the marker 100 px to the left until the first touch places it.
        lp2.leftMargin = -100;
        bgColorView.setLayoutParams(lp2);

        bgOpacitySeekBar = root.findViewById(R.id.text_bg_opacity_sb);
        bgOpacitySeekBar.setPadding(0, 0, 0, 0);

        bgOpacityListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress 0 is fully opaque; progress 40 gives 60 * 2.55 = 153.
                textBgAlpha = (int) ((100 - progress) * 255F / 100);
                int c = (textBgAlpha << 24) + (textBgColor & 0x00FFFFFF);
                Logger.verbose(TAG, "alpha setBackgroundColor: " + c);
                // While textBgColor is still the green marker, only the alpha is stored, for use
                // by the next background pick.
                if (textBgColor != Color.GREEN) {
                    textView.setBackgroundColor(c);
                }
            }
        };

    }

    /**
     * Opaque color with each RGB channel drawn evenly from 0 to 255.
     */
    private int randomColor() {
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Sets the shadow defaults, a color palette wired like the color panel and one listener for
     * both offset bars. Reads paletteBitmap, so setupColorPanel must run first. The listener is
     * only stored here; onResume attaches it after positioning the bars.
     */
    private void setupShadowPanel(View root) {
        shadowRadius = 5;
        shadowDx = 8;
        shadowDy = 8;
        shadowColor = Color.RED;

        View colorView = root.findViewById(R.id.text_shadow_color_iv);
        View paletteView = root.findViewById(R.id.text_shadow_color_palette_iv);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorView.getLayoutParams();
        final int PALETTE_WIDTH = paletteBitmap.getWidth();
        paletteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                lp.leftMargin = (int) x - colorView.getWidth() / 2;
                colorView.setLayoutParams(lp);

                int px = (int) (x / v.getWidth() * PALETTE_WIDTH);
                if (px > 0 && px < PALETTE_WIDTH) {
                    shadowColor = paletteBitmap.getPixel(px, 10);
                    // Shader and mask filter are cleared so the shadow replaces any gradient.
                    textView.getPaint().setMaskFilter(null);
                    textView.getPaint().setShader(null);
                    textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }

                return true;
            }
        });
        lp.leftMargin = -100;
        colorView.setLayoutParams(lp);

        this.shadowListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                int id = seekBar.getId();

                Logger.verbose(TAG, "shadow onProgressChanged:" + progress);

                if (id == R.id.shadow_x_sb) {
                    // Inverse of the mapping in onResume: progress 50 gives 0, progress 0 gives
                    // -maxShadow, and progress 100 gives +maxShadow. With maxShadow = 30,
                    // progress 63 gives (13 / 50) * 30 = 7.8, stored as 7, so a round trip can
                    // lose one pixel.
                    shadowDx = (int) ((progress - MAX_SHADOW_CO / 2) * 1F / (MAX_SHADOW_CO / 2) * maxShadow);
                } else if (id == R.id.shadow_y_sb) {
                    shadowDy = (int) ((progress - MAX_SHADOW_CO / 2) * 1F / (MAX_SHADOW_CO / 2) * maxShadow);
                }

                // Any offset change also removes a gradient or mask filter, the same as a shadow
                // color pick.
                textView.getPaint().setMaskFilter(null);
                textView.getPaint().setShader(null);
                textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        };
        shadowXSeekBar = root.findViewById(R.id.shadow_x_sb);
        shadowYSeekBar = root.findViewById(R.id.shadow_y_sb);
    }

    /**
     * Saves the preview as a PNG and hands it on. Missing or empty text, or no activity, returns
     * without closing. Otherwise the drawing cache is cropped to the measured text width plus 20
     * px, centered and at full height, then written to the cache dir. The listener gets the path
     * and text, and the fragment closes afterwards even when the cache is null or the file cannot
     * be opened.
     */
    private void confirmText() {
        if (getActivity() == null || textView == null || textView.getText() == null
                || textView.getText().length() <= 0) {
            return;
        }

        Rect r = new Rect();
        textView.getPaint().getTextBounds(
                textView.getText().toString(),
                0, textView.getText().length(), r);

        Bitmap bitmap = textView.getDrawingCache();
        if (bitmap != null) {
            // 20 px of slack beyond the measured text bounds, capped at the cache width.
            int bitmap_width = r.width() + 20;
            if (bitmap_width > bitmap.getWidth()) {
                bitmap_width = bitmap.getWidth();
            }

            // Centers the crop: a 1000 px cache with 400 px of text gives width 420 and x = 500 -
            // 210 = 290.
            int x = bitmap.getWidth() / 2 - bitmap_width / 2;
            Bitmap b = Bitmap.createBitmap(bitmap, x < 0 ? 0 : x, 0, bitmap_width, bitmap.getHeight());
            // The name is a dot, the counter and .png, so successive confirms in one instance
            // write separate files.
            File textImgFile = new File(getActivity().getCacheDir(), "." + fileCounter + ".png");
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(textImgFile.getAbsolutePath()));
                if (textAddedListener != null) {
                    String text = null;
                    if (textView.getText() != null) {
                        text = textView.getText().toString();
                    }
                    textAddedListener.onTextAdded(textImgFile.getAbsolutePath(), text);
                }

                fileCounter++;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Logger.warn(TAG, "Text bitmap is null.");
        }

        closeFragment();
    }
}
