/*
 * Shows a book chapter by chapter in a page-flip widget, with menus for the table of contents,
 * brightness, chapter progress, font size and theme, plus a bookmark button, a daily check-in and
 * a recharge panel. initData reads the launch extras and configViews builds the views, attaches
 * the presenter and asks for the table of contents. showBookToc then fills mChapterList and
 * readCurrentChapter either shows a cached chapter or asks the presenter for it, which answers
 * through showChapterRead. The page widget reports chapter changes through ReadListener, which
 * updates currentChapter and prefetches free neighbouring chapters. Shared state such as the
 * 1-based currentChapter, startRead and progressJump decides whether an arriving chapter starts
 * the widget, jumps it, or is only cached. EventBus messages show or hide the recharge panel.
 */
package com.fenbemex.inovel.read.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.ListPopupWindow;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ap.base.element.PageParamBase;
import com.ap.base.net.data.Request;
import com.ap.base.net.data.Response;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.monke.mprogressbar.MHorProgressBar;
import com.monke.mprogressbar.OnProgressListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.common.view.PDialog1Button;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.leon.injectors.compontents.AppComponent;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerActivityComponent;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.read.base.BaseActivity;
import com.fenbemex.inovel.read.bean.BookMixAToc;
import com.fenbemex.inovel.read.bean.ChapterRead;
import com.fenbemex.inovel.read.bean.support.ReadTheme;
import com.fenbemex.inovel.read.manager.CacheManager;
import com.fenbemex.inovel.read.manager.SettingManager;
import com.fenbemex.inovel.read.manager.ThemeManager;
import com.fenbemex.inovel.read.model.SignModel;
import com.fenbemex.inovel.read.ui.adapter.ReadThemeAdapter;
import com.fenbemex.inovel.read.ui.adapter.TocListAdapter;
import com.fenbemex.inovel.read.ui.contract.BookReadContract;
import com.fenbemex.inovel.read.ui.presenter.BookReadPresenter;
import com.fenbemex.inovel.read.util.ScreenUtils;
import com.fenbemex.inovel.read.util.ToastUtils;
import com.fenbemex.inovel.read.view.readview.BaseReadView;
import com.fenbemex.inovel.read.view.readview.NoAimWidget;
import com.fenbemex.inovel.read.view.readview.OnReadStateChangeListener;
import com.fenbemex.inovel.read.view.readview.OverlappedWidget;
import com.fenbemex.inovel.read.view.readview.PageWidget;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BookReadContract.View, so the presenter hands back the chapter list, chapter text,
 * errors and completion through showBookToc, showChapterRead, netError, showError and complete.
 */
public class ReadActivity extends BaseActivity implements BookReadContract.View {


    /**
     * Holds the single page widget; initPagerWidget removes any earlier child before adding the
     * new one.
     */
    @BindView(R.id.flReadWidget)
    FrameLayout flReadWidget;

    @BindView(R.id.ivMark)
    ImageView mMark;
    /**
     * Despite its id, this is an image button that toggles the chapter progress panel.
     */
    @BindView(R.id.tvProgress)
    ImageView mProgress;
    @BindView(R.id.tvLightness)
    ImageView mLightness;
    @BindView(R.id.ivBack)
    ImageView mBack;
    @BindView(R.id.tvBookReadSetting)
    ImageView mBookReadSetting;
    /**
     * This panel, rlReadProgress and rlReadAaSet are kept mutually exclusive by the toolbar
     * buttons, and each opens only while the bottom bar is visible.
     */
    @BindView(R.id.rlReadLightness)
    LinearLayout rlReadLightness;
    @BindView(R.id.rlReadProgress)
    LinearLayout rlReadProgress;
    @BindView(R.id.rlReadAaSet)
    LinearLayout rlReadAaSet;


    // 章节进度背景
    @BindView(R.id.tvChapterTitle)
    TextView tvChapterTitle;
    /**
     * Shows the percent derived in the progress button handler from currentChapterOld and limit.
     */
    @BindView(R.id.tvChapterProgress)
    TextView tvChapterProgress;
    @BindView(R.id.ivChapterBack)
    ImageView ivChapterBack;

    // 顶部标题
    @BindView(R.id.rlBookReadRoot)
    RelativeLayout mRlBookReadRoot;
    /**
     * Top bar. Its visibility is what toggleReadBar checks, and it also anchors the
     * table-of-contents popup.
     */
    @BindView(R.id.llBookReadTop)
    RelativeLayout mLlBookReadTop;
    @BindView(R.id.tvBookReadTocTitle)
    TextView mTvBookReadTocTitle;
    @BindView(R.id.tvBookReadToc)
    ImageView mBookReadToc;

    // 底部设置
    @BindView(R.id.llBookReadBottom)
    LinearLayout mLlBookReadBottom;

    // 设置页面
    @BindView(R.id.seekBarLightness)
    MHorProgressBar seekbarLightness;
    @BindView(R.id.ivBrightnessMinus)
    ImageView ivBrightnessMinus;
    @BindView(R.id.ivBrightnessPlus)
    ImageView ivBrightnessPlus;
    /**
     * Chapter bar whose maximum is limit and whose value is the 1-based chapter number.
     */
    @BindView(R.id.seekBarProgress)
    MHorProgressBar seekBarProgress;
    @BindView(R.id.ivProgressMinus)
    ImageView ivProgressMinus;
    @BindView(R.id.ivProgressPlus)
    ImageView ivProgressPlus;
    @BindView(R.id.tvFontSizeMinus)
    TextView tvFontsizeMinus;
    /**
     * Font-size bar with steps 0 to 10; calcFontSize maps each step to a dp size.
     */
    @BindView(R.id.seekBarFontSize)
    SeekBar seekbarFontSize;
    @BindView(R.id.tvFontSizePlus)
    TextView tvFontsizePlus;
    /**
     * Theme grid; its last item switches to night mode and every other item selects a day theme by
     * position.
     */
    @BindView(R.id.gvTheme)
    GridView gvTheme;
    /**
     * Recharge panel, shown by the "_read_recharge_" event and hidden whenever a chapter is
     * displayed.
     */
    @BindView(R.id.rlReadReCharge)
    RelativeLayout rlReadReCharge;
    @BindView(R.id.rlReadReChargeTitle)
    TextView rlReadReChargeTitle;
    @BindView(R.id.tvReadReChargePrompt)
    TextView tvReadReChargePrompt;
    @BindView(R.id.tvReadReChargeMoney)
    TextView tvReadReChargeMoney;
    @BindView(R.id.tvReadReChargeBtn)
    TextView tvReadReChargeBtn;

    /**
     * Injected in setupActivityComponent, attached in configViews and detached in onDestroy.
     */
    @Inject
    public BookReadPresenter mPresenter;

    /**
     * Chapter list in which index i holds chapter i + 1. The same instance is passed to the TOC
     * adapter and the page widget, and showBookToc refills it in place instead of reassigning the
     * field.
     */
    private List<BookMixAToc.mixToc.Chapters> mChapterList = new ArrayList<>();
    private ReadThemeAdapter mReadThemeAdapter;
    private TocListAdapter mTocListAdapter;
    private ListPopupWindow mTocListPopupWindow;
    /**
     * Created in initPagerWidget; which subclass is used depends on the saved "flipStyle".
     */
    private BaseReadView mPageWidget;
    /**
     * Registered with intentFilter in initPagerWidget, after initData has added the battery and
     * time-tick actions to the filter.
     */
    private Receiver receiver = new Receiver();
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Formats the clock sent to the page widget on each time tick, e.g. "14:05".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    /**
     * 1-based chapter number; the matching mChapterList index is always currentChapter - 1.
     */
    private int currentChapter = 1;
    private int curTheme = 0;
    private String bookId;
    private String name;
    /**
     * Server id of the chapter being read. It is used as the bookmark key and, when set, for the
     * first chapter request; it is updated on chapter change and TOC selection.
     */
    private String currentId;
    /**
     * Used as the chapter count: it is the progress bar maximum, the last-chapter check and the
     * divisor of the progress percent. It defaults to 1 when the extra is missing.
     */
    private int limit;
    /**
     * True when the launch supplied a nonzero start index; showChapterRead then calls externalInit
     * at that chapter instead of init.
     */
    private boolean chapterFlag;

    private boolean isAutoLightness = false;
    /**
     * False until the first chapter is handed to the widget. TOC selection and load failures reset
     * it, so the next chapter that arrives starts or jumps the widget again.
     */
    private boolean startRead = false;
    /**
     * Set by the progress controls so that the next showChapterRead jumps the widget to the
     * arriving chapter; it is cleared after that jump.
     */
    private boolean progressJump;
    /**
     * Stays -1 until a chapter is shown, then holds the last chapter shown while the progress
     * panel was hidden. The panel therefore opens on the reader's position rather than on chapters
     * browsed inside it.
     */
    private int currentChapterOld = -1;
    private View decorView;

    private List<ReadTheme> themes;

    /**
     * Brightness on the 0–255 scale, from the saved preference or the system value.
     */
    private int light;

    /**
     * Opens the reader at a 1-based chapter index. An index of 0 makes initData start at chapter 1
     * through the widget's plain init.
     */
    public static void toActivity(Context context, String name, String bookId, int limit, int index) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(Params.name, name)
                .putExtra(Params.bookId, bookId)
                .putExtra(Params.limit, limit)
                .putExtra(Params.index, index)
        );
    }

    /**
     * Opens the reader at a chapter id. No index extra is put, so initData reads the default 1,
     * which sets chapterFlag, and both the TOC request and the first chapter request carry this
     * id.
     */
    public static void toActivity(Context context, String name, String bookId, int limit, String currentId) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(Params.name, name)
                .putExtra(Params.bookId, bookId)
                .putExtra(Params.limit, limit)
                .putExtra(Params.currentId, currentId)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerActivityComponent.builder()
                .appComponent(((ZzyApplication) getApplication()).getApplicationComponent())
                .build();
    }


    /**
     * Besides returning the layout, this sets the window to fullscreen and sets statusBarColor to
     * the reader menu background.
     */
    @Override
    public int getLayoutId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        statusBarColor = ContextCompat.getColor(this, R.color.reader_menu_bg_color);
        return R.layout.activity_book_read_layout;
    }

    /**
     * Injects mPresenter here; this has to happen before configViews calls attachView on it.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initData() {
        // Runs the once-a-day check-in before the extras are read; it does nothing when the user
        // is not logged in.
        sign();
        bookId = getIntent().getStringExtra(Params.bookId);
        name = getIntent().getStringExtra(Params.name);
        limit = getIntent().getIntExtra(Params.limit, 1);
        currentChapter = getIntent().getIntExtra(Params.index, 1);
        currentId = getIntent().getStringExtra(Params.currentId);

        // An index of 0 means no explicit start: reading begins at chapter 1 with chapterFlag
        // false. For example, index 5 gives currentChapter 5 with chapterFlag true.
        if (currentChapter != 0) {
            chapterFlag = true;
        } else {
            currentChapter = 1;
            chapterFlag = false;
        }

        // The loading dialog stays up until the first chapter is shown, or until netError,
        // showError or complete hides it.
        showDialog();

        if (StringUtils.isValid(name)) {
            mTvBookReadTocTitle.setText(name);
        }

        // These actions must be in the filter before initPagerWidget registers the receiver, which
        // relies on initData having run before configViews.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
    }

    /**
     * Depends on bookId, limit and currentId from initData. initSetting sets curTheme before the
     * widget is built, and setEvent runs after initTocList because its handlers use
     * mTocListPopupWindow.
     */
    @Override
    public void configViews() {
        hideStatusBar();
        decorView = getWindow().getDecorView();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlBookReadTop.getLayoutParams();
        // Pushes the top bar down by the status bar height less two pixels, so it sits below the
        // status bar when shown.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this) - 2;
        mLlBookReadTop.setLayoutParams(layoutParams);

        initTocList();
        initSetting();
        initLightness();
        initProgress();
        initPagerWidget();

        setEvent();

        mPresenter.attachView(this);
        // Requests the chapter list for this book; the result arrives in showBookToc, which then
        // loads the current chapter.
        mPresenter.getBookMixAToc(bookId, currentId, 0, limit, "chapters");
    }


    private void setEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open table of contents; only a second press leaves the
                // reader. The analytics event is logged in both cases.
                if (mTocListPopupWindow.isShowing()) mTocListPopupWindow.dismiss();
                else finish();

                UmengEventUtil.getInstance().event_page_read(mContext, UmengEventUtil.PageEventReadParams.EVENT_ID_page_read_back);

            }
        });

        mMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmarking requires login; otherwise the login screen opens and nothing is
                // sent.
                if (!LoginModelHelper.login()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Without a chapter id, for example before any chapter change when opened by
                    // index, the tap does nothing.
                    if (!StringUtils.isEmpty(currentId)) {
                        // A stored int under the chapter id that is not 1 counts as an existing
                        // bookmark; a missing key reads as 1, so the add request goes out.
                        if (PreferenceHelper.getInstance().getIntWithDefault(currentId, 1) != 1) {
                            ToastUtils.showSingleToast("书签已存在");
                        } else {
                            String url = UriHelper.uri_add_mark().toString();
                            Request<Response> request = new Request<>(url, RequestMethod.POST, Response.class);

                            // The request body is {"article_id": currentId}.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("article_id", currentId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            request.setDefineRequestBodyForJson(jsonObject);

                            // Success shows a toast; the error confirmation does nothing. The
                            // analytics event below is logged as soon as the request is sent,
                            // whatever its result.
                            obtainRequestProxyImpl().sendAsync(
                                    request,
                                    new EventsProxyImpl<Response>(obtainPageCallBackImpl(), true) {
                                        @Override
                                        protected void onObjectRead(Response entity) {
                                            ToastUtils.showSingleToast("添加书签成功");
                                        }

                                        @Override
                                        protected void onErrorSure() {
                                        }
                                    },
                                    0);

                            UmengEventUtil.getInstance().event_page_read(mContext, UmengEventUtil.PageEventReadParams.EVENT_ID_page_read_mark);
                        }
                    }
                }
            }
        });

        mBookReadToc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps. It hides the bottom bar and all panels before showing
                // the list.
                if (!CommonUtil.isFastDoubleClick()) {
                    gone(mLlBookReadBottom, rlReadLightness, rlReadProgress, rlReadAaSet);

                    if (!mTocListPopupWindow.isShowing()) {
                        mTocListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                        mTocListPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        mTocListPopupWindow.show();
                        // Scrolls the list to the current chapter, whose row index is
                        // currentChapter - 1.
                        mTocListPopupWindow.setSelection(currentChapter - 1);
                        mTocListPopupWindow.getListView().setFastScrollEnabled(true);
                    }

                    UmengEventUtil.getInstance().event_page_read(mContext, UmengEventUtil.PageEventReadParams.EVENT_ID_page_read_cate);

                }
            }
        });

        mLightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the bottom bar is visible: it closes the other two panels and
                // toggles this one. The analytics event is logged either way.
                if (isVisible(mLlBookReadBottom)) {
                    gone(rlReadAaSet, rlReadProgress);

                    if (isVisible(rlReadLightness)) {
                        gone(rlReadLightness);
                    } else {
                        visible(rlReadLightness);
                    }
                }

                UmengEventUtil.getInstance().event_page_read(mContext, UmengEventUtil.PageEventReadParams.EVENT_ID_page_read_lightness);

            }
        });

        mProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible(mLlBookReadBottom)) {
                    gone(rlReadLightness, rlReadAaSet);

                    if (isVisible(rlReadProgress)) {
                        gone(rlReadProgress);
                    } else {
                        visible(rlReadProgress);
                        // Fills the title and percent only after a chapter has been shown and
                        // while it is below limit. For example, currentChapterOld 51 with limit
                        // 200 gives 50 * 100 / 200 = 25, shown as "25%", using integer division.
                        if (limit > currentChapterOld && currentChapterOld != -1) {
                            tvChapterTitle.setText(mChapterList.get(currentChapterOld - 1).title);
                            tvChapterProgress.setText((currentChapterOld - 1) * 100 / limit + "%");
                        }

                    }
                }

                UmengEventUtil.getInstance().event_page_read(mContext, UmengEventUtil.PageEventReadParams.EVENT_ID_page_read_progress);

            }

        });

        mBookReadSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible(mLlBookReadBottom)) {
                    gone(rlReadLightness, rlReadProgress);

                    if (isVisible(rlReadAaSet)) {
                        gone(rlReadAaSet);
                    } else {
                        visible(rlReadAaSet);
                    }
                }

                UmengEventUtil.getInstance().event_page_read(mContext, UmengEventUtil.PageEventReadParams.EVENT_ID_page_read_setting);

            }
        });

        setLightnessEvent();
        setProgressEvent();
        setSettingEvent();
        setRechargeEvent();
    }

    /**
     * "flipStyle" 0 gives the page-curl widget, 1 the overlapping one and 2 no animation; all
     * three share the same chapter list and a ReadListener.
     */
    private void initPagerWidget() {

        switch (PreferenceHelper.getInstance().getIntWithDefault("flipStyle", 0)) {
            case 0:
                //仿真
                mPageWidget = new PageWidget(this, bookId, mChapterList, new ReadListener());
                break;
            case 1:
                //覆盖
                mPageWidget = new OverlappedWidget(this, bookId, mChapterList, new ReadListener());
                break;
            case 2:
                //无动画
                mPageWidget = new NoAimWidget(this, bookId, mChapterList, new ReadListener());
                break;
            default:
                break;
        }

        // Each chapter reported by the widget becomes currentChapter, and initProgress moves the
        // progress bar to match.
        mPageWidget.addReadProgressCallBack(new BaseReadView.ReadProgressCallBack() {
            @Override
            public void dataCallBack(int result) {
                currentChapter = result;
                initProgress();
            }
        });

        // Starts battery and clock updates for the widget; the receiver is unregistered in
        // onDestroy.
        registerReceiver(receiver, intentFilter);

        // Night mode saved from an earlier session applies the night text colours to the new
        // widget.
        if (PreferenceHelper.getInstance().getBoolean("isNight", false)) {
            mPageWidget.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night), ContextCompat.getColor(this, R.color.chapter_title_night));
        }

        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
    }

    /**
     * Refills the shared list in place so its other holders see the new chapters, then loads
     * currentChapter.
     */
    @Override
    public void showBookToc(List<BookMixAToc.mixToc.Chapters> chapters) {
        mChapterList.clear();
        mChapterList.addAll(chapters);

        readCurrentChapter();
    }

    /**
     * Shows a cached chapter directly and toasts when currentChapter is past the list. Otherwise
     * it fetches, preferring currentId; for example, currentChapter 3 with no id uses
     * mChapterList.get(2).id, passed as both id arguments.
     */
    public void readCurrentChapter() {
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {
            showChapterRead(null, currentChapter);
        } else if (currentChapter > mChapterList.size()) {
            PToastView.showShortToast(mContext, "章节暂未下载");
        } else {
            if (StringUtils.isValid(currentId))
                mPresenter.getChapterRead(bookId, name, limit, currentId, currentId, currentChapter);
            else
                mPresenter.getChapterRead(bookId, name, limit,
                        mChapterList.get(currentChapter - 1).id,
                        mChapterList.get(currentChapter - 1).id,
                        currentChapter
                );
        }
    }

    /**
     * A null chapterRead marks a chapter taken from cache, so nothing is saved. Synchronized,
     * because it is reached both from the presenter and directly from the progress buttons.
     */
    @Override
    public synchronized void showChapterRead(ChapterRead.Chapter chapterRead, int currChapter) {

        if (null != chapterRead && -1 != currChapter) {
            //存入缓存
            CacheManager.getInstance().saveChapterFile(bookId, currChapter, chapterRead);
        }

        // Showing any chapter hides the recharge panel.
        setRechargeVisible(false);

        // 初始化后调用
        if (!startRead) {
            startRead = true;
            currentChapter = currChapter;
            // The first chapter starts an unprepared widget, at currentChapter when a start index
            // was given; a widget already prepared, as after a TOC pick, just jumps.
            if (!mPageWidget.isPrepared) {
                if (chapterFlag) {
                    mPageWidget.externalInit(currentChapter, curTheme);
                } else {
                    mPageWidget.init(curTheme);
                }
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
            hideDialog();
        }
        // 如果切换了进度条，那么直接显示
        else if (progressJump) {
            currentChapter = currChapter;
            mPageWidget.jumpToChapter(currentChapter);
            progressJump = false;
        }

        // Records the shown chapter only while the progress panel is closed; see
        // currentChapterOld.
        if (!isVisible(rlReadProgress))
            currentChapterOld = currChapter;
    }

    @Override
    public void netError(int chapter) {
        hideDialog();
        // Only failures within one chapter of the reader are reported. With currentChapter 5, a
        // failure on 6 toasts, while one on 7 from a prefetch stays silent.
        if (Math.abs(chapter - this.currentChapter) <= 1) {
            PToastView.showShortToast(mContext, "错误");
        }
    }

    @Override
    public void showError() {
        hideDialog();
    }

    @Override
    public void complete() {
        hideDialog();
    }


    /**
     * Hides both bars and all three panels and dims the system bars to low profile.
     */
    private synchronized void hideReadBar() {
        gone(mLlBookReadTop, mLlBookReadBottom, rlReadLightness, rlReadProgress, rlReadAaSet);
        hideStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Shows only the two bars; the panels stay closed until their buttons are tapped.
     */
    private synchronized void showReadBar() {
        visible(mLlBookReadBottom, mLlBookReadTop);
        showStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private synchronized void toggleReadBar() {
        // The top bar's visibility stands for the whole menu state.
        if (isVisible(mLlBookReadTop)) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    //region MENU
    //=============================================================================================

    private void setLightnessEvent() {
        ivBrightnessMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the window's 0–1 brightness back to 0–255; for example, 0.5 rounds to
                // 128. initLightness has already set the window brightness, so the value is on
                // that scale.
                int brightness = Math.round(getWindow().getAttributes().screenBrightness * 255);
                // Steps down by one from the window's current brightness, never below 0.
                setScreenBrightness(Math.max(brightness - 1, 0));
            }
        });

        ivBrightnessPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int brightness = Math.round(getWindow().getAttributes().screenBrightness * 255);
                // Steps up by one and is capped at 255. Neither button updates the seek bar or the
                // saved "brightness" value.
                setScreenBrightness(Math.min(brightness + 1, 255));
            }
        });
    }

    private void setProgressEvent() {
        ivProgressMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At chapter 1 it only shows a toast. Otherwise it loads chapter currentChapter -
                // 1, whose list index is currentChapter - 2; for example, from chapter 4 it
                // fetches index 2, which is chapter 3.
                if (currentChapter == 1) {
                    PToastView.showShortToast(mContext, "已经是第一章");
                } else {
                    // Set before loading, so that the cached path through showChapterRead, or the
                    // later network reply, jumps the widget.
                    progressJump = true;
                    if (CacheManager.getInstance().getChapterFile(bookId, currentChapter - 1) != null) {
                        showChapterRead(null, currentChapter - 1);
                    } else {

                        mPresenter.getChapterRead(bookId, name, limit,
                                mChapterList.get(currentChapter - 2).id,
                                mChapterList.get(currentChapter - 2).id,
                                currentChapter - 1
                        );

                    }

                    if (seekBarProgress.getDurProgress() != (currentChapter - 1)) {
                        seekBarProgress.setDurProgress(currentChapter - 1);
                    }
                }
            }
        });

        ivProgressPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At chapter limit it only shows a toast. Otherwise it loads chapter
                // currentChapter + 1, whose list index is currentChapter; from chapter 4 that is
                // index 4, chapter 5.
                if (currentChapter == limit) {
                    PToastView.showShortToast(mContext, "已经是最后一章");
                } else {
                    progressJump = true;
                    if (CacheManager.getInstance().getChapterFile(bookId, currentChapter + 1) != null) {
                        showChapterRead(null, currentChapter + 1);
                    } else {
                        mPresenter.getChapterRead(bookId, name, limit,
                                mChapterList.get(currentChapter).id,
                                mChapterList.get(currentChapter).id,
                                currentChapter + 1
                        );
                    }
                    if (seekBarProgress.getDurProgress() != (currentChapter + 1)) {
                        seekBarProgress.setDurProgress(currentChapter + 1);
                    }
                }
            }
        });
    }

    /**
     * Moves the font size one step down or up; calcFontSize ignores steps outside 0 to 10, so the
     * buttons stop at the ends.
     */
    private void setSettingEvent() {
        tvFontsizeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calcFontSize(seekbarFontSize.getProgress() - 1);
            }
        });
        tvFontsizePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calcFontSize(seekbarFontSize.getProgress() + 1);
            }
        });
    }

    //=============================================================================================

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With volume flipping enabled, volume down turns to the next page and volume up to the
        // previous one, and both keys are consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    mPageWidget.nextPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    mPageWidget.prePage();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are also consumed on key-down when flipping is on, so the default volume
        // handling does not run; the page turn itself happens on key-up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            // Menu toggles the reading bars instead of the default handling.
            case KeyEvent.KEYCODE_MENU:
                toggleReadBar();
                return true;
            // Back closes one layer per press: the table of contents (also hiding the top bar),
            // then whichever panel is open, then the bars. With nothing open it falls through to
            // default and the normal back handling.
            case KeyEvent.KEYCODE_BACK:
                if (null != mTocListPopupWindow && mTocListPopupWindow.isShowing()) {
                    mTocListPopupWindow.dismiss();
                    gone(mLlBookReadTop);
                    return true;
                } else if (isVisible(rlReadLightness)) {
                    gone(rlReadLightness);
                    return true;
                } else if (isVisible(rlReadProgress)) {
                    gone(rlReadProgress);
                    return true;
                } else if (isVisible(rlReadAaSet)) {
                    gone(rlReadAaSet);
                    return true;
                } else if (isVisible(mLlBookReadBottom)) {
                    hideReadBar();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

        // Detaching stops presenter callbacks from reaching this destroyed view.
        if (null != mPresenter) {
            mPresenter.detachView();
        }

        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the page widget's status line. It ignores broadcasts that arrive before the widget
     * exists.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // Reads the "level" extra, defaulting to 0, and passes 100 minus it; for
                    // example, level 80 sends 20.
                    int level = intent.getIntExtra("level", 0);
                    mPageWidget.setBattery(100 - level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // ACTION_TIME_TICK arrives once a minute, so the clock is refreshed each
                    // minute.
                    mPageWidget.setTime(sdf.format(new Date()));
                }
            }
        }

    }

    /**
     * Intent extra keys shared by toActivity and initData.
     */
    public static class Params extends PageParamBase {
        public static final String bookId = "_bookId_";
        public static final String name = "_name_";
        public static final String index = "_index_";
        public static final String currentId = "_currentId_";
        public static final String limit = "_limit_";
    }

    //=============================================================================================

    //所有辅助方法都写在下面

    //=============================================================================================
    private void initTocList() {
        // The adapter gets the shared chapter list and the starting chapter, which it uses to mark
        // the current row.
        mTocListAdapter = new TocListAdapter(this, mChapterList, bookId, currentChapter);

        mTocListPopupWindow = new ListPopupWindow(this);
        mTocListPopupWindow.setAdapter(mTocListAdapter);
        mTocListPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        mTocListPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        mTocListPopupWindow.setAnchorView(mLlBookReadTop);
        // Picking row position opens chapter position + 1, so row 9 opens chapter 10. Resetting
        // startRead makes the arriving chapter jump a prepared widget, and the dialog is shown
        // until it arrives.
        mTocListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTocListPopupWindow.dismiss();
                currentId = mChapterList.get(position).id;
                currentChapter = position + 1;
                mTocListAdapter.setCurrentChapter(currentChapter);
                startRead = false;
                showDialog();
                readCurrentChapter();
                hideReadBar();
            }
        });

        mTocListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * The saved "brightness" preference wins; the system brightness is used only when none has
     * been saved.
     */
    private int getLight() {
        //系统当前亮度
        int systemBrightness = getScreenBrightness();
        return PreferenceHelper.getInstance().getIntWithDefault("brightness",systemBrightness);
    }

    /**
     * Applies the saved or system brightness at start. Only the end of a drag saves the value and
     * applies it; intermediate moves do nothing.
     */
    private void initLightness() {
        light = getLight();
        setScreenBrightness(light);
        seekbarLightness.setMaxProgress(255);
        seekbarLightness.setDurProgress(light);
        seekbarLightness.setProgressListener(new OnProgressListener() {
            @Override
            public void moveStartProgress(float progress) {

            }

            @Override
            public void durProgressChange(float progress) {

            }

            @Override
            public void moveStopProgress(float progress) {
                PreferenceHelper.getInstance().putIntValue("brightness",(int)progress);
                setScreenBrightness((int) progress);
            }

            @Override
            public void setDurProgress(float progress) {

            }
        });
    }

    /**
     * Runs at start and again on each chapter the widget reports, which sets the maximum to limit
     * and moves the bar to currentChapter.
     */
    private void initProgress() {
        seekBarProgress.setMaxProgress(limit);
        // Sets the bar only when its value differs. The bar holds the 1-based chapter number.
        if (seekBarProgress.getDurProgress() != currentChapter) {
            seekBarProgress.setDurProgress(currentChapter);
        }
        seekBarProgress.setProgressListener(new OnProgressListener() {
            @Override
            public void moveStartProgress(float progress) {

            }

            @Override
            public void durProgressChange(float progress) {

            }

            @Override
            public void moveStopProgress(float progress) {
                // Rounds the dragged value up to a chapter and clamps it to at least 1; for
                // example, 12.3 becomes chapter 13. A different chapter is always fetched over the
                // network, without a cache check, with progressJump set.
                int durPgs = (int) Math.ceil(progress);
                if (durPgs < 1)
                    durPgs = 1;
                if (durPgs != currentChapter) {
                    progressJump = true;
                    mPresenter.getChapterRead(bookId, name, limit,
                            mChapterList.get(durPgs - 1).id,
                            mChapterList.get(durPgs - 1).id,
                            durPgs);
                }
                if (seekBarProgress.getDurProgress() != durPgs) {
                    seekBarProgress.setDurProgress(durPgs);
                }
            }

            @Override
            public void setDurProgress(float progress) {

            }
        });

        // The chapter back arrow closes the menus and the recharge panel.
        ivChapterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReadBar();
                setRechargeVisible(false);
            }

        });
    }

    private void initSetting() {
        // The saved theme sets the reader background before the widget and theme grid are built.
        curTheme = SettingManager.getInstance().getReadTheme();
        // 设置阅读界面的背景
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot);

        seekbarFontSize.setMax(10);
        // This is the inverse of calcFontSize: it takes the saved size in dp, subtracts 12 and
        // divides by 1.7. For example, 29 dp gives (29 - 12) / 1.7 = 10, the top step.
        int defSize = (int) (((ScreenUtils.pxToDpInt(SettingManager.getInstance().getReadFontSize()) - 12) / 1.7f));
        seekbarFontSize.setProgress(defSize);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());

        mReadThemeAdapter = new ReadThemeAdapter(this, themes = ThemeManager.getReaderThemeData(curTheme), curTheme);
        gvTheme.setAdapter(mReadThemeAdapter);
        gvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position but the last selects that day theme; the last one turns on night
                // mode.
                if (position < themes.size() - 1)
                    changedMode(false, position);
                else
                    changedMode(true, position);
            }
        });
    }

    /**
     * 设置当前Activity的屏幕亮度
     *
     * @param brightness 亮度值（0-255）
     */
    public void setScreenBrightness(int brightness) {
        //设置当前activity的屏幕亮度
        Window localWindow = ((Activity) mContext).getWindow();
        // Converts 0–255 to the window's 0–1 scale, e.g. 128 becomes about 0.502. This changes
        // only this window's brightness, not the system setting.
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.screenBrightness = brightness / 255.0F;
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * 获得系统亮度值
     */
    public int getScreenBrightness() {
        // Returns 0 when the system brightness setting cannot be read.
        int nowBrightnessValue = 0;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * Reacts only to user drags on the font-size bar. The setProgress call inside calcFontSize
     * reports fromUser as false, so it does not loop back.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == seekbarFontSize.getId() && fromUser) {
                calcFontSize(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Accepts steps 0 to 10 and maps step p to 12 + 1.7p dp in pixels; for example, step 5 gives
     * 20.5 dp, so the range is 12 to 29 dp. It also moves the seek bar, so the buttons keep it in
     * step.
     */
    private void calcFontSize(int progress) {
        if (progress >= 0 && progress <= 10) {
            // 1.7 是一个常数换算数值
            seekbarFontSize.setProgress(progress);
            mPageWidget.setFontSize(ScreenUtils.dpToPxInt(12 + (progress * 1.7f)));
        }
    }

    /**
     * Saves the night flag and sets the app's default night mode. A negative theme falls back to
     * the saved reader theme. In night mode the widget is given theme 5 instead of curTheme, and
     * the background still follows curTheme.
     */
    private void changedMode(boolean isnight, int theme) {
        PreferenceHelper.getInstance().putBoolean("isNight", isnight);
        AppCompatDelegate.setDefaultNightMode(isnight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        if (theme >= 0) {
            curTheme = theme;
        } else curTheme = SettingManager.getInstance().getReadTheme();

        mReadThemeAdapter.select(curTheme);
        mPageWidget.setTheme(isnight ? 5 : curTheme);
        //界面颜色改变
        mPageWidget.setTextColor(
                ContextCompat.getColor(mContext, isnight ? R.color.chapter_content_night : R.color.chapter_content_day),
                ContextCompat.getColor(mContext, isnight ? R.color.chapter_title_night : R.color.chapter_title_day)
        );
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot);
    }


    /**
     * Checks in at most once per day. The "sign" preference holds the date string of the last
     * success, so a matching date skips the request, and it is written only on success, so a
     * failed check-in is retried on the next open.
     */
    private void sign() {

        if (!LoginModelHelper.login())
            return;

        int flag = 0;

        if (PreferenceHelper.getInstance().getString("sign", "0").equals(TimeUtil.getDateToString(System.currentTimeMillis()))) {
            return;
        }

        String uri = UriHelper.uri_action_checkin().toString();
        Request<SignModel> request = new Request<SignModel>(uri, RequestMethod.POST, SignModel.class);

        obtainRequestProxyImpl().sendAsync(request,
                new EventsProxyImpl<SignModel>(obtainPageCallBackImpl(), false) {
                    @Override
                    protected void onObjectRead(SignModel entity) {
                        // Names the reward in the toast only when the response carries a nonblank
                        // amount.
                        if (entity.data != null && StringUtils.isValid(entity.data.reward_welth))
                            ToastUtils.showSingleToast("签到成功，赠送" + entity.data.reward_welth + "书币，请明日继续签到哦~");
                        else
                            ToastUtils.showSingleToast("签到成功，请明日继续签到哦~");

                        PreferenceHelper.getInstance().putString("sign", TimeUtil.getDateToString(System.currentTimeMillis()));

                    }

                    @Override
                    protected void onErrorSure() {
                    }
                },
                flag);
    }


    /**
     * Sets up the recharge panel once. The balance text is read at this point and is not refreshed
     * afterwards.
     */
    private void setRechargeEvent() {
        ThemeManager.setReaderTheme(curTheme, rlReadReCharge);
        rlReadReChargeTitle.setText("购买后继续阅读");
        tvReadReChargePrompt.setText("此章节需要付费您的账户余额不足");
        tvReadReChargeMoney.setText("当前书币：" + LoginModelHelper.userWelth() + "书币");
        tvReadReChargeBtn.setText("立即充值");
        tvReadReChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the main page with a recharge flag and, when known, the
                // book to return to. Other users go to login with the same flag, and the reader
                // closes.
                if (LoginModelHelper.login()) {
                    Intent intent = new Intent(mContext, MainPage.class);
                    intent.putExtra("_recharge_", true);
                    if (mRechargeFromModel != null)
                        intent.putExtra("_recharge_book_", mRechargeFromModel);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("_recharge_", true);
                    mContext.startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Set by the "_read_recharge_" event and cleared by "_turn_read_"; it is passed on when the
     * recharge button opens the main page.
     */
    private RechargeFromModel mRechargeFromModel;

    /**
     * Showing the panel first dismisses the loading dialog so the panel is not hidden behind it.
     */
    public void setRechargeVisible(boolean visible) {
        if (visible) {
            dismissDialog();
            visible(rlReadReCharge);
        } else {
            gone(rlReadReCharge);
        }
    }

    /**
     * "_read_recharge_" with a RechargeFromModel shows the panel, and "_read_login_" shows a
     * one-button dialog that leads to login and closes the reader. "_turn_read_" hides the panel
     * and forgets the book, while "_read_success_" only hides it.
     */
    @Subscribe
    public void onEvent(MsgEvent msgEvent) {
        if (msgEvent.getType().equals("_read_recharge_")) {
            Object obj = msgEvent.getMsg();
            if (obj != null && obj instanceof RechargeFromModel) {
                mRechargeFromModel = (RechargeFromModel) obj;
                setRechargeVisible(true);
            }
        } else if (msgEvent.getType().equals("_read_login_")) {
            PDialog1Button.getInstance(mContext).setOutsideOnClick(false).setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("_recharge_", true);
                    mContext.startActivity(intent);
                    finish();
                }
            }).show();
        } else if (msgEvent.getType().equals("_turn_read_")) {
            mRechargeFromModel = null;
            setRechargeVisible(false);
        } else if (msgEvent.getType().equals("_read_success_")) {
            setRechargeVisible(false);
        }
    }

    //=============================================================================================

    private class ReadListener implements OnReadStateChangeListener {
        /**
         * Updates the position and id, then prefetches uncached neighbours pos - 1 and pos + 1
         * within 1 to the list size. Paid neighbours, whose price is neither empty nor "0", are
         * skipped; for example, at pos 1 only chapter 2 is checked.
         */
        @Override
        public void onChapterChanged(int pos) {
            currentChapter = pos;
            currentId = mChapterList.get(currentChapter - 1).id;

            // 预加载前后相邻且未缓存的章节
            for (int i = pos - 1; i <= pos + 1 && i <= mChapterList.size(); i++) {

                if (i <= 0 || i == pos) continue;

                if (CacheManager.getInstance().getChapterFile(bookId, i) == null) {

                    if (currentChapter == i) {
                        mPresenter.getChapterRead(bookId, name, limit,
                                mChapterList.get(currentChapter - 1).id,
                                mChapterList.get(i - 1).id,
                                i
                        );
                    } else {
                        if (!(StringUtils.isEmpty(mChapterList.get(i - 1).price) ||
                                "0".equals(mChapterList.get(i - 1).price)))
                            continue;

                        mPresenter.getChapterRead(bookId, name, limit,
                                mChapterList.get(currentChapter - 1).id,
                                mChapterList.get(i - 1).id,
                                i
                        );
                    }
                }
            }

        }

        @Override
        public void onPageChanged(int pos, int totalPage) {


        }

        @Override
        public void onLoadChapterFailure(int pos) {
            // Clearing startRead makes the next chapter that arrives start or jump the widget. An
            // uncached chapter is requested again; for pos 7 that means list index 6, which is
            // chapter 7, and pos 0 maps to index 0, chapter 1.
            startRead = false;
            if (CacheManager.getInstance().getChapterFile(bookId, pos) == null) {
                if (pos > 0) pos--;
                mPresenter.getChapterRead(bookId, name, limit,
                        mChapterList.get(pos).id,
                        mChapterList.get(pos).id,
                        pos + 1
                );
            }
        }

        /**
         * A tap in the middle of the page toggles the reading bars.
         */
        @Override
        public void onCenterClick() {
            toggleReadBar();
        }

        /**
         * Turning a page closes the bars and panels.
         */
        @Override
        public void onFlip() {
            hideReadBar();
        }

    }

    //=============================================================================================

}
