/*
 * Shows a sectioned, letter-indexed list of car brands with a title bar and a loading/error
 * overlay, in either single-click or multi-select mode. Data arrives from a network request, from
 * a JSON string parsed on a background thread, or directly through setData. Every path ends in
 * setData, which puts extras from setExtraData ahead of the fetched sections, builds the side
 * letter index and fills the adapter. The selection map is shared with the adapter, and the views
 * and adapter exist only after initViewUI runs, so setters that touch them must come after
 * construction or inflation. onDestroy cancels requests still in flight and interrupts the parse
 * thread.
 */
package com.calbedor.mainlib.business.view.brandlistview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.view.listener.OnExtensionItemClickListener;
import com.calbedor.mainlib.business.view.listener.OnGetExtensionViewListener;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.view.AHCommonDivider;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.facebook.react.ReactRootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌列表 View 该View 包含了品牌列表的逻辑处理过程，包括获取列表数据的 网络请求，生成数据表，处理点击事件等。另外，该页面还包含了品牌多选的处理逻辑。
 * 布局文件：ahlib_common_brand_list_view.xml
 */
public class CarBrandListView extends RelativeLayout {
	/**
	 * The only style setStyle reacts to; it shows the "select nothing" view and the title divider,
	 * which initViewUI hides by default.
	 */
	public static final int STYLE_BRAND_EMPTY = 1;
	private static final String TAG = "CarBrandListView";
	/**
	 * 当前的车品牌列表的view
	 */
	private AHQuickIndexListView mBrandListView;
	/**
	 * Optional extra index entry set through setLetterFirst, which extractLetters puts at the head
	 * of the letter list.
	 */
	private LetterListView.LetterEntity mLetterFirstEntity;
	/**
	 * Letter index built from the last map passed to setData; null when that map was empty.
	 */
	private ArrayList<LetterListView.LetterEntity> letters;

	private View mAhlibTitleLayout;

	private TextView mAhlibSelectNothingView;
	private ImageView mAhlibCloseView;
	private TextView mAhlibTitleView;
	private AHCommonDivider mAhlibTitleDivider;

	/**
	 * Shared overlay listener; its failure action retries the plain network request.
	 */
	private AHUILoadingView.LoadActionListener mErrorActionListener;

	/** 品牌列表点击事件 */
	private OnBrandClickListener mBrandClickListener;
	/** 品牌系列的适配器 */
	private CarBrandAdapter mBrandAdapter;
	/** 数据为空的时候页面 */
	private AHUILoadingView mErrorLayout;
	/** 多选的时候使用的 字段 */
	private boolean isMultiSelect = false;
	/** 多选时的 点击事件 */
	private OnBrandMultiSelectListener mBrandMultiSelectListener;
	/** 最终的数据Map */
	private Map<String, List<BrandEntity>> brandsMap = new LinkedHashMap<String, List<BrandEntity>>();
	/** 多选的时候 用来保持用户已选的列表 */
	private LinkedHashMap<String, BrandEntity> mMultiSelectBrand = new LinkedHashMap<String, BrandEntity>();

	/** 额外增加的数据列表 */
	private Map<String, List<BrandEntity>> mExtraDataMap = new LinkedHashMap<String, List<BrandEntity>>();


	/**
	 * Requests still in flight; each is added before it starts and removed in its own callback, so
	 * onDestroy cancels only those that have not answered.
	 */
	private List<BaseServant> requestHolder = new ArrayList<>();
	private Context mContext;
	/**
	 * When true and mCustomData is non-empty, loadCarBrandsData parses mCustomData instead of
	 * calling the network.
	 */
	private boolean mLoadCustomData = false;
	private String mCustomData = null;
	/**
	 * Thread of the last custom-data parse, kept so onDestroy can interrupt it.
	 */
	private Thread mLoadCustomDataTask = null;


	/**
	 * Builds the UI at once, because a view created in code never receives onFinishInflate.
	 */
	public CarBrandListView(Context context) {
		super(context);
		this.mContext = context;
		initViewUI();
	}

	/**
	 * Leaves UI setup to onFinishInflate, which runs when the view is inflated from XML.
	 */
	public CarBrandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public CarBrandListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}


	/**
	 * 设置title 的visibility
	 *
	 * @param visibility 可取 {@link #setVisibility(int)}
	 */
	public void setTitleLayoutVisibility(int visibility) {
		mAhlibTitleLayout.setVisibility(visibility);
	}

	/**
	 * 设置左侧Icon
	 *
	 * @param icon 合法资源文件
	 */
	public void setLeftIcon(@DrawableRes int icon, OnClickListener onClickListener) {
		mAhlibCloseView.setImageResource(icon);
		mAhlibCloseView.setOnClickListener(onClickListener);
	}

	/**
	 * 设置title 上的控件
	 *
	 * @param selectNothingOnClickListener 该button的事件
	 */
	public void setSelectNothingView(OnClickListener selectNothingOnClickListener) {
		mAhlibSelectNothingView.setOnClickListener(selectNothingOnClickListener);
	}

	/**
	 * 设置title 标题。
	 *
	 * @param titleResId 合法的字符串
	 */
	public void setTitle(@StringRes int titleResId) {
		mAhlibTitleView.setText(titleResId);
	}

	/**
	 * 设置 控件资源展示样式
	 *
	 * @param style 可选值： {@link #STYLE_BRAND_EMPTY}：显示{@link #setSelectNothingView(OnClickListener)}的控件及标题分割线
	 */
	public void setStyle(int style) {
		if (style == STYLE_BRAND_EMPTY) {
			mAhlibSelectNothingView.setVisibility(VISIBLE);
			mAhlibTitleDivider.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置 title 上的文本
	 */
	public void setTitle(String title) {
		mAhlibTitleView.setText(title);
	}

	/**
	 * 设置 品牌点击事件
	 *
	 * @param listener 不为空
	 */
	public void addBrandClickListener(OnBrandClickListener listener) {
		mBrandClickListener = listener;
	}

	/**
	 * 设置点击“不显示品牌车系”的文案
	 *
	 * @param text 需要修改控件的文字
	 */
	public void setNoBrandTitle(String text) {
		if (mAhlibSelectNothingView != null) {
			mAhlibSelectNothingView.setText(TextUtils.isEmpty(text) ? "不显示品牌车系" : text);
		}
	}

	/**
	 * 设置 品牌点击事件 ，用户是多选状态下才使用
	 *
	 * @param listener 不为空
	 */
	public void addBrandMultiSelectListener(OnBrandMultiSelectListener listener) {
		mBrandMultiSelectListener = listener;
	}

	/**
	 * 设置是否是多选状态
	 *
	 * @param isMultiSelect true：多选 false：单选
	 */
	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
		// mBrandAdapter is created in initViewUI, so this must be called after the view is built.
		mBrandAdapter.setMultiSelect(this.isMultiSelect);
		// 清理之前的数据
		mMultiSelectBrand.clear();
	}


	/**
	 * 注意：子类重写时如果不调用 super.onFinishInflate ，{@link #initViewUI()}的方法不再执行
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViewUI();
	}

	/**
	 * 初始化页面需要的资源
	 */
	private void initViewUI() {
		// Inflates the layout into this RelativeLayout, then looks up the children the setters
		// below rely on.
		View.inflate(mContext, R.layout.ahlib_common_brand_list_view, this);
		mErrorLayout = (AHUILoadingView) findViewById(R.id.error_layout);
		mBrandListView = (AHQuickIndexListView) findViewById(R.id.ahlib_brands_list);
		mAhlibTitleLayout = findViewById(R.id.ahlib_title_layout);
		mAhlibCloseView = (ImageView) findViewById(R.id.close_activity);
		mAhlibTitleDivider = (AHCommonDivider) findViewById(R.id.title_divider);
		mAhlibTitleDivider.setStyle(1);
		mAhlibTitleDivider.setVisibility(GONE);
		mAhlibTitleView = (TextView) findViewById(R.id.title_loc);
		mAhlibSelectNothingView = (TextView) findViewById(R.id.select_nothing);

		mBrandListView.setDividerHeight(0);
		mBrandListView.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				// Multi-select flips the entity's checked flag and the row's checkbox directly,
				// toggles its id in the shared map, then reports the whole selection in the order
				// items were first picked. Without a multi-select listener a tap changes nothing.
				// Example: tapping A, B, then A again reports [A], [A, B], then [B].
				if (isMultiSelect) {
					if (mBrandMultiSelectListener != null) {
						BrandEntity entity = mBrandAdapter.getItem(section, position);
						boolean check = !entity.isChecked();
						entity.setChecked(check);
						CheckBox cb = (CheckBox) view.findViewById(R.id.ahlib_check_box);
						cb.setChecked(check);
						if (mMultiSelectBrand.containsKey(entity.getId())) {
							mMultiSelectBrand.remove(entity.getId());
						} else {
							mMultiSelectBrand.put(entity.getId(), entity);
						}
						BrandEntity[] entities = new BrandEntity[mMultiSelectBrand.size()];
						mBrandMultiSelectListener.onBrands(Arrays.asList(mMultiSelectBrand.values().toArray(entities)));
					}
				} else {
					// Single mode hands the tapped entity to the brand listener, if one is set.
					if (mBrandClickListener != null) {
						BrandEntity entity = mBrandAdapter.getItem(section, position);
						mBrandClickListener.onBrand(entity);
					}
				}
			}

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});


		mErrorActionListener = new AHUILoadingView.LoadActionListener() {
				@Override
				public void onFailStatusAction(View view) {
					// 重新加载品牌数据
					loadFindCarBrandsRequest();
				}

				@Override
				public void onNoDataStatusAction(View view) {

				}

		};

		// Default close action finishes the hosting Activity; setLeftIcon replaces this listener.
		mAhlibCloseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});

		// The adapter gets the same selection map, so it reads selections made here and through
		// setMultiSelectBrand.
		mBrandAdapter = new CarBrandAdapter(mContext, mMultiSelectBrand);
		// 4：加载中
		setErrorLayout(4, mErrorActionListener);
	}

	public boolean isLoadCustomData() {
		return mLoadCustomData;
	}

	public void setLoadCustomData(boolean loadCustomData) {
		mLoadCustomData = loadCustomData;
	}

	public String getCustomData() {
		return mCustomData;
	}

	public void setCustomData(String customData) {
		// Supplying data also switches loadCarBrandsData to the custom path.
		setLoadCustomData(true);
		this.mCustomData = customData;
	}

	/**
	 * 加载车品牌的数据
	 */
	public void loadCarBrandsData() {
		// Falls back to the network when custom loading is off or the string is null or empty.
		if (isLoadCustomData() && !TextUtils.isEmpty(getCustomData())) {
			loadCustomCarBrandsData(getCustomData());
		} else {
			loadFindCarBrandsRequest();
		}
	}


	/**
	 * 加载自定义的品牌数据，例如：FindCarBrands
	 */
	private void loadCustomCarBrandsData(final String jsonData) {

		// Parses off the main thread and posts the outcome back with View.post, since views may
		// only be touched on the UI thread. A parse exception leaves the map null, which shows the
		// no-data overlay.
		mLoadCustomDataTask = new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, List<BrandEntity>> parsed = null;
				try {
					parsed = FindCarBrandsServant.parseBrands(jsonData);
				} catch (Exception e) {
					// 解析失败时按无数据处理
				}
				final Map<String, List<BrandEntity>> map = parsed;

				if (map != null) {
					post(new Runnable() {
						@Override
						public void run() {
							setData(map);
						}
					});
				} else {
					post(new Runnable() {
						@Override
						public void run() {
							// 3：无数据
							setErrorLayout(3, mErrorActionListener);
						}
					});
				}
			}
		});
		mLoadCustomDataTask.start();
	}


	/**
	 * 加载品牌的http网络数据
	 */
	public void loadFindCarBrandsRequest() {
		// Reads cache then network, with grouping on.
		final FindCarBrandsServant servant = new FindCarBrandsServant(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true);
		requestHolder.add(servant);

		servant.getFindCarBrandsData(new ResponseListener<Map<String, List<BrandEntity>>>() {
			@Override
			public void onReceiveData(Map<String, List<BrandEntity>> stringListMap, EDataFrom dataFrom, Object extra) {
				requestHolder.remove(servant);
				setData(stringListMap);
			}

			@Override
			public void onFailure(AHError error, Object extra) {
				super.onFailure(error, extra);
				requestHolder.remove(servant);
				// A failure leaves rows already shown, for example from an earlier answer, in
				// place; the error overlay with retry appears only when the list is empty.
				if (mBrandAdapter.isEmpty()) {
					// 1：加载失败
					setErrorLayout(1, mErrorActionListener);
				}
			}
		});
	}

	/**
	 * 带请求参数的品牌数据request
	 */
	public void loadFindCarBrandsRequest(String pvPara) {
		final FindCarBrandsServant servant = new FindCarBrandsServant(AHBaseServant.ReadCachePolicy.ReadCacheAndNet, true);
		requestHolder.add(servant);
		servant.getFindCarBrandsData(pvPara, new ResponseListener<Map<String, List<BrandEntity>>>() {
			@Override
			public void onReceiveData(Map<String, List<BrandEntity>> stringListMap, EDataFrom dataFrom, Object extra) {
				requestHolder.remove(servant);
				setData(stringListMap);
			}

			@Override
			public void onFailure(AHError error, Object extra) {
				super.onFailure(error, extra);
				requestHolder.remove(servant);
				if (mBrandAdapter.isEmpty()) {
					setErrorLayout(1, mErrorActionListener);
				}
			}
		});
	}

	/**
	 * 可指定缓存策略的品牌数据request
	 */
	public void loadFindCarBrandsRequestByZx(String pvPara, AHBaseServant.ReadCachePolicy cachePolicy, boolean withGroup) {
		// Same flow as loadFindCarBrandsRequest, but the caller picks the cache policy and whether
		// grouping is on.
		final FindCarBrandsServant servant = new FindCarBrandsServant(cachePolicy, withGroup);
		requestHolder.add(servant);
		servant.getFindCarBrandsData(pvPara, new ResponseListener<Map<String, List<BrandEntity>>>() {
			@Override
			public void onReceiveData(Map<String, List<BrandEntity>> stringListMap, EDataFrom dataFrom, Object extra) {
				requestHolder.remove(servant);
				setData(stringListMap);
			}

			@Override
			public void onFailure(AHError error, Object extra) {
				super.onFailure(error, extra);
				requestHolder.remove(servant);
				if (mBrandAdapter.isEmpty()) {
					setErrorLayout(1, mErrorActionListener);
				}
			}
		});
	}

	/**
	 * 处理字母表显示层次关系
	 */
	private ArrayList<LetterListView.LetterEntity> extractLetters(Map<String, List<BrandEntity>> letterEntityMap) {
		// Returns null for a null or empty map.
		ArrayList<LetterListView.LetterEntity> letters = null;
		if (letterEntityMap != null && letterEntityMap.size() > 0) {
			letters = new ArrayList<>();

			List<Map.Entry<String, List<BrandEntity>>> infoIds = new ArrayList<>(letterEntityMap.entrySet());
			for (int i = 0; i < infoIds.size(); i++) {
				Map.Entry<String, List<BrandEntity>> isinfo = infoIds.get(i);
				//只获取key的首字母  如 热门 显示为 热
				String letter = isinfo.getKey().substring(0, 1);
				// Keys starting with a space, as setExtraData gives to unnamed extras, get no
				// index entry.
				if(TextUtils.equals(letter, " ")){
					continue;//取首字母为空格的时候
				}
				ArrayList<BrandEntity> entities = (ArrayList<BrandEntity>) isinfo.getValue();
				// Sections with no brands get no letter.
				if (entities != null && entities.size() > 0) {
					LetterListView.LetterEntity l = new LetterListView.LetterEntity();
					//letter最终显示的 为部分字母数据
					l.letter = letter;
					//全部数据 包括数字和字母 包括热,定
					l.data = isinfo.getKey();
					// The section is the entry's position in the whole map, counting skipped and
					// empty ones, so it matches the adapter's section order. Example: keys " ",
					// "热门", "A" give 热 at section 1 and A at section 2.
					l.section = i;
					letters.add(l);
				}
			}

			// Added after the loop so the extra entry sits at index 0.
			if (mLetterFirstEntity != null) {
				letters.add(0, mLetterFirstEntity);
			}
		}
		return letters;
	}

	@Deprecated
	public void setLetterFirst(String letter, String data) {
		if (mLetterFirstEntity == null) {
			mLetterFirstEntity = new LetterListView.LetterEntity();
		}
		mLetterFirstEntity.letter = letter;
		mLetterFirstEntity.data = data;
		// -1 marks an entry that maps to no data section.
		mLetterFirstEntity.section = -1;
	}

	public void showLetterOverlay(Activity activity) {
		mBrandListView.initOverlay(activity,this);
	}


	public void clearMultiSelectBrand() {

		// Unchecks each entity first, since the flag lives on the entity objects as well as in the
		// map.
		for (BrandEntity item : mMultiSelectBrand.values()) {
			item.setChecked(false);
		}

		// The adapter is redrawn only when something was selected.
		if (!mMultiSelectBrand.isEmpty()) {
			mMultiSelectBrand.clear();
			mBrandAdapter.notifyDataSetChanged();
		}

		// The listener is told every time, even when nothing was selected, and here always
		// receives an empty list.
		if (mBrandMultiSelectListener != null) {
			BrandEntity[] entities = new BrandEntity[mMultiSelectBrand.size()];
			mBrandMultiSelectListener.onBrands(Arrays.asList(mMultiSelectBrand.values().toArray(entities)));
		}
	}

	public void setMultiSelectBrand(List<BrandEntity> brandSelected) {

		// A null or empty list keeps the current selection rather than clearing it.
		if (brandSelected == null || brandSelected.isEmpty()) {
			return;
		}

		mMultiSelectBrand.clear();
		// Entities are keyed by id, so a later duplicate id replaces the earlier one; checked
		// flags are not touched and the multi-select listener is not called.
		for (BrandEntity entity : brandSelected) {

			mMultiSelectBrand.put(entity.getId(), entity);
		}
		mBrandAdapter.notifyDataSetChanged();
	}


	public void setExtraData(String key, BrandEntity value) {
		// An empty or null key becomes a single space, which extractLetters leaves out of the
		// letter index.
		if (TextUtils.isEmpty(key)) {
			key = " ";
		}

		// Extras are kept for every later setData call; each call with an existing key appends to
		// that key's list.
		if (mExtraDataMap.containsKey(key)) {
			mExtraDataMap.get(key).add(value);
		} else {
			List<BrandEntity> extraDataList = new ArrayList<BrandEntity>();
			extraDataList.add(value);
			mExtraDataMap.put(key, extraDataList);
		}
	}

	public <T extends BrandEntity> void setData(Map<String, List<T>> brands) {
		// 对数据进行判断
		if (brands == null || brands.isEmpty()) {
			// A null or empty map leaves rows already shown in place; the no-data overlay appears
			// only when the adapter is empty too.
			if (mBrandAdapter.isEmpty()) {
				// 3：无数据
				setErrorLayout(3, mErrorActionListener);
			}
			return;
		}

		mErrorLayout.setVisibility(GONE);
		mBrandListView.setVisibility(VISIBLE);
		brandsMap.clear();
		// 加上特殊的数据
		if (mExtraDataMap.size() != 0) {
			for (final String key : mExtraDataMap.keySet()) {
				brandsMap.put(key, mExtraDataMap.get(key));
			}

		}
		// 合并现有的数据结构
		for (final String key : brands.keySet()) {
			// The unchecked cast lets any BrandEntity subtype be stored in the shared map.
			brandsMap.put(key, (List<BrandEntity>) brands.get(key));

		}

		// 清理之前的数据
		if (!mBrandAdapter.isEmpty()) {
			mBrandAdapter.clearData();

		}
		// 右侧字母表的显示
		//字母表显示的数据
		letters = extractLetters(brandsMap);

		mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Starts at Integer.MIN_VALUE so the first onScroll always updates the index.
			private int firstVisibleItem = Integer.MIN_VALUE;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Updates the highlighted letter only when the first visible row changes, mapping
				// that row to its section name.
				if (this.firstVisibleItem != firstVisibleItem) {
					this.firstVisibleItem = firstVisibleItem;
					//不断给section位置处赋值
					int section = mBrandAdapter.getSectionForPosition(firstVisibleItem);
					String sectionName = mBrandAdapter.getSections().get(section);

					mBrandListView.updateLetterIndex(sectionName);
				}
			}
		});

		// Attaches the adapter together with the new letters, then fills it with the merged map.
		mBrandListView.setAdapter(mBrandAdapter, letters);

		// 追加数据
		mBrandAdapter.setData(brandsMap);
	}

	public AHQuickIndexListView getBrandListView() {
		return mBrandListView;
	}

	@Deprecated
	public AHQuickIndexListView getSeriesListView() {
		return mBrandListView;
	}

	public SimpleSectionAdapter<BrandEntity> getBrandsAdapter() {
		return mBrandAdapter;
	}

	public void setSeriesAdapter(SimpleSectionAdapter<BrandEntity> adapter) {
		// Replaces the list's adapter without a letter list, then refreshes it.
		mBrandListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void setOnGetExtensionViewListener(OnGetExtensionViewListener extensionViewListener) {
		mBrandAdapter.setOnGetExtensionViewListener(extensionViewListener);
	}

	public void setOnExtensionItemClickListener(OnExtensionItemClickListener extensionItemClickListener) {
		mBrandAdapter.setOnExtensionItemClickListener(extensionItemClickListener);
	}


	public void setErrorLayoutVisibility(int visibility) {
		mErrorLayout.setVisibility(visibility);
	}

	/**
	 * typeCode picks which overlay text gets the string: 3 no-data, 1 error message, 2 no-network
	 * tip, 4 loading tip, 6 failure action; other codes set no text but still set the type. The
	 * rest matches the two-argument overload.
	 */
	public void setErrorLayout(String text, int typeCode, AHUILoadingView.LoadActionListener listener) {
		if (typeCode == 3) {
			mErrorLayout.setNoDataContent(text);
		} else if (typeCode == 1) {
			mErrorLayout.setErrorMessage(text);

		} else if (typeCode == 2) {
			mErrorLayout.setNoNetworkTipContent(text);

		} else if (typeCode == 4) {
			mErrorLayout.setLoadingTipContent(text);

		} else if (typeCode == 6) {
			mErrorLayout.setFailActionContent(text);
		}

		mErrorLayout.setVisibility(VISIBLE);
		mBrandListView.setVisibility(INVISIBLE);
		mErrorLayout.setLoadingType(typeCode);

		// 错误的情况，加载不同的操作
		mErrorLayout.setActionListener(listener);
	}

	public void setErrorLayout(int typeCode, AHUILoadingView.LoadActionListener listener) {
		mErrorLayout.setVisibility(VISIBLE);
		// INVISIBLE rather than GONE keeps the list's space in the layout while the overlay shows.
		mBrandListView.setVisibility(INVISIBLE);
		mErrorLayout.setLoadingType(typeCode);

		// 错误的情况，加载不同的操作
		mErrorLayout.setActionListener(listener);
	}

	public void onDestroy() {
		try {
			// Stops a parse thread still running, then cancels every request not yet answered and
			// empties the holder.
			if (mLoadCustomDataTask != null && mLoadCustomDataTask.isAlive()) {
				mLoadCustomDataTask.interrupt();
			}
		} catch (Exception e) {
		}
		for (BaseServant items : requestHolder) {
			if (items != null) {
				items.cancel();
			}
		}
		requestHolder.clear();
	}

	/**
	 * 品牌点击事件
	 */
	public interface OnBrandClickListener {
		<T extends BrandEntity> void onBrand(T brand);
	}

	/**
	 * 多选品牌的时候
	 */
	public interface OnBrandMultiSelectListener {
		<T extends BrandEntity> void onBrands(List<T> list);
	}

	/**
	 * 添加 RN 视图作为列表头部
	 */
	public void setRNCustomView(ReactRootView view) {
		// The header is added to the brand list itself, so it scrolls with the rows.
		mBrandListView.addHeaderView(view);
	}
}
