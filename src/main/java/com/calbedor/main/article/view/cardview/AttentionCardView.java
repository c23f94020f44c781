/*
 * Builds a feed card that shows a title and a horizontal list of authors, each with an avatar, a
 * name, a count and a follow button. getViewHolder creates the holder once and keeps it in the
 * view's tag, and bindData passes the card entity's points list to the adapter. A follow tap runs
 * attentionRequest, which checks the network and login, shows a progress dialog and sends the
 * follow request. On success it broadcasts the new follow state and removes that author, and the
 * card itself is dropped once fewer than three authors remain. The dialog and the cardViewCallBack
 * are state shared by these steps.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServantAH;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewsEntityFactoryAH;
import com.calbedor.main.article.inteface.iterface.AbsBaseServantAH;
import com.calbedor.main.article.util.CollectionUtilsAH;
import com.calbedor.main.article.util.NetUtilsAH;
import com.calbedor.main.article.util.SchemaUtilAH;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.uikit.toast.AHUIToast;

import java.util.ArrayList;
import java.util.List;

public class AttentionCardView extends BaseCardView implements ICardViewHolder_V2<AttentionCardView.AttentionCardViewHolder> {
	
	public AttentionCardView(Context context) {
		super(context);
	}
	
	@Override
	public void initHeaderView(ViewGroup header) {
		inflate(getContext(), R.layout.space_line, header);
	}
	
	@Override
	public void initBodyView(ViewGroup body) {
		inflate(getContext(), R.layout.original_editor_recommend_layout, body);
	}

	@Override
	public void initFooterView(ViewGroup footer) {
		inflate(getContext(), R.layout.space_line, footer);
	}

	@Override
	public AttentionCardViewHolder getViewHolder() {
		// The holder's constructor looks up child views under this view, so the body layout must
		// already be inflated here; later calls reuse the tagged holder.
		AttentionCardViewHolder viewHolder = (AttentionCardViewHolder) getTag(R.id.view_holder_key);
		if (viewHolder == null) {
			viewHolder = new AttentionCardViewHolder(this);
			setTag(R.id.view_holder_key, viewHolder);

		}

		return viewHolder;
	}


	public class AttentionCardViewHolder extends ArticleBaseCardViewHolderAH {
		private TextView vTitle;
		public ArticleCardEntity entity;
		public TextView vMore;
		private AttentionCardAdapter attentionAdapter;
		private RecyclerView attentionList;
		AttentionCardViewHolder(View root) {
			super(root);
			vTitle = (TextView) root.findViewById(R.id.tv_title);
			vMore = (TextView) root.findViewById(R.id.tv_more);
			attentionList = (RecyclerView) root.findViewById(R.id.original_recommend_editor_item);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayout.HORIZONTAL);
			// Pads only the row's outer edges: with 5 items, position 0 gets 10dp on the left and
			// position 4 gets 10dp on the right, and a single item gets both.
			attentionList.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					if (parent.getChildLayoutPosition(view) == 0)//第一个  
					{
						outRect.left = ScreenUtils.dpToPxInt(mContext, 10f);
					}
					if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
						outRect.right = ScreenUtils.dpToPxInt(mContext, 10f);
					}
				}

			});
			attentionList.setLayoutManager(layoutManager);
			attentionAdapter = new AttentionCardAdapter();
			attentionList.setAdapter(attentionAdapter);

		}

		@Override
		public TextView getMore() {
			return vMore;
		}

		public void bindData(final ArticleCardEntity entity) {
			// Identity check: rebinding the same entity object keeps the list and its scroll
			// position, while a different object with equal content still rebinds.
			if(this.entity == entity) {
				return;
			}
			this.entity = entity;

			String title = entity.data.cardinfo.title;
			if(TextUtils.isEmpty(title)) {
				// Fixed fallback title for a card whose title is null or empty.
				title = "热门大V说";
			}
			vTitle.setText(title);
			attentionAdapter.setData(entity);
			// New data always starts from the first author.
			attentionList.scrollToPosition(0);
		}
	}

	private AHCustomProgressDialog vProgressDialog = null;

	private void attentionRequest(final PointElement inEntity) {
		// Checks run in order (context and element, network, login), and each failing check
		// returns before any dialog is shown or request is made.
		if (mContext == null || inEntity == null) {
			return;
		}
		if (!NetUtilsAH.isAvailable()) {
			AHCustomToast.makeTextShow(mContext, AHUIToast.ICON_FAILURE, "当前网络不可用，请检查网络设置");
			return;
		}
		if (!UserHelper.isLogin()) {
			SchemaUtilAH.invokeLogin(mContext);
			return;
		}
		showProgressDialog();
		// Concatenating with an empty string turns the id into the string used both for the
		// request and for the broadcast.
		final String authorId = inEntity.id + "";

		AttentionAddServantAH servantAH = new AttentionAddServantAH();
		servantAH.add(authorId);
		servantAH.setNetResponseListener(new AbsBaseServantAH.NetResponseListener() {
			@Override
			public void onResponse(int requestCode, Object data, EDataFrom eDataFrom, Object tag) {
				boolean isSuccess = false;
				// Success needs an AttentionAddResult whose returnCode is 0; any other response
				// only dismisses the dialog.
				if(data instanceof AttentionAddResult && ((AttentionAddResult)data).returnCode == 0) {
					isSuccess = true;
				}
				dismissProgressDialog();
				// The toast, broadcast and removal happen only while the card is still shown.
				if(isSuccess && isShown() && mContext != null) {
					AHCustomToast.makeTextShow(mContext, 0, "关注成功");
					// setPackage keeps the broadcast inside this app; receivers get userId and
					// isFollow set to true.
					Intent intent = new Intent("article_authordetail_followstatus");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("userId", authorId);
					intent.putExtra("isFollow", true);
					mContext.sendBroadcast(intent);
					removeDataAndNotify(inEntity);
				}
			}

			@Override
			public void onFailed(int requestCode, AHError ahError, Object tag) {
				dismissProgressDialog();
			}
		});

		// The dialog is dismissed after 3000 ms even if no response or failure arrives.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		}, 3000);

	}
	private void removeDataAndNotify(PointElement entity) {
		AttentionCardViewHolder viewHolder = getViewHolder();
		if(viewHolder == null || viewHolder.attentionAdapter == null) {
			return;
		}
		// The adapter's list is the same object as the entity's points list, so removing the
		// element changes the card entity's data too.
		viewHolder.attentionAdapter.entities.remove(entity);
		// Example: 3 authors, one followed, 2 left, so the card is asked to disappear; with 4
		// authors, 3 remain and the list is only refreshed.
		if(viewHolder.attentionAdapter.entities.size() < 3) {
			if(cardViewCallBack != null) {
				cardViewCallBack.disappearCardView(viewHolder.entity, true);
			}
		} else {
			viewHolder.attentionAdapter.notifyDataSetChanged();
		}
	}


	private BaseCardViewBinder.BindCardViewCallBack cardViewCallBack;

	public void setCardViewCallBack(BaseCardViewBinder.BindCardViewCallBack cardViewCallBack) {
		this.cardViewCallBack = cardViewCallBack;
	}
	private void showProgressDialog() {
		// Dismisses any earlier dialog first so the field only tracks the newest one.
		dismissProgressDialog();
		vProgressDialog = AHCustomProgressDialog.show(mContext, "关注中...");
	}

	private void dismissProgressDialog() {
		if (null != vProgressDialog && vProgressDialog.isShowing()) {
			vProgressDialog.dismiss();
		}
	}

	public class AttentionCardAdapter extends RecyclerView.Adapter<AttentionItemViewHolder> {
		public List<PointElement> entities = new ArrayList<>();
		public String sourceUrl = "";
		private int source = 0;

		public void setData(ArticleCardEntity entity) {
			// A null entity or empty points leaves the previous list and sourceUrl in place.
			if (entity == null || CollectionUtilsAH.isEmpty(entity.data.cardinfo.points)) {
				return;
			}
			entities = entity.data.cardinfo.points;
			sourceUrl = entity.sourceUrl;
			notifyDataSetChanged();
		}

		@Override
		public AttentionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.original_editor_recommend_item, null);
			return new AttentionItemViewHolder(root);
		}

		@Override
		public void onBindViewHolder(AttentionItemViewHolder holder, final int position) {
			final PointElement entity = entities.get(position);
			// Views are recycled, so each field is cleared and then filled again for this
			// position.
			holder.resetViewState();
			AHPictureView icon = holder.getEditorHeader();
			icon.setImageDrawable(null);
			// The default avatar stays as the background; a picture is loaded over it only when
			// the element has an image URL.
			icon.setBackgroundResource(R.drawable.userpic_man_default);
			if(entity.img != null && !TextUtils.isEmpty(entity.img.url)) {
				ImageInfo imageInfo = NewsEntityFactoryAH.generateImageInfo(sourceUrl);
				icon.setPictureUrl(entity.img.url, imageInfo);
			}
			if(!TextUtils.isEmpty(entity.title)) {
				holder.getEditorName().setText(entity.title);
			} else {
				holder.getEditorName().setText("");
			}
			if(!TextUtils.isEmpty(entity.partinnum)) {
				// A purely numeric count gets a suffix appended; any other non-empty text is shown
				// as given.
				if(StringUtil.isNumericStr(entity.partinnum)) {
					holder.getEditorNumber().setText(entity.partinnum + "浏览");
				} else {
					holder.getEditorNumber().setText(entity.partinnum);
				}
			} else {
				holder.getEditorNumber().setText("");
			}
			// The follow area both starts the request and reports type "1"; the item tap reports
			// "0" and only when a scheme opens a page. The position passed is the one captured at
			// bind time.
			holder.vtv_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					attentionRequest(entity);
					if(cardViewCallBack != null){
						AttentionCardViewHolder attentionCardViewHolder = getViewHolder();
						cardViewCallBack.onAttentionVipClick(attentionCardViewHolder, attentionCardViewHolder.entity, "1", position);
					}
				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!TextUtils.isEmpty(entity.scheme)){
						SchemaUtilAH.startActivity(mContext, entity.scheme);
						if(cardViewCallBack != null){
							AttentionCardViewHolder attentionCardViewHolder = getViewHolder();
							cardViewCallBack.onAttentionVipClick(attentionCardViewHolder, attentionCardViewHolder.entity, "0", position);
						}
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return entities.size();
		}
	}
	public class AttentionItemViewHolder extends RecyclerView.ViewHolder{
		private AHPictureView vHeader;
		private TextView vName;
		private TextView vNumber;
		private TextView vAttention;
		private LinearLayout vtv_attention;


		AttentionItemViewHolder(View root){
			super(root);
			vHeader = (AHPictureView) root.findViewById(R.id.editor_recommend_item_header);
			vHeader.setDisplayOptions(AHDisplayOptions.newInstance(root.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
			vName = (TextView) root.findViewById(R.id.editor_recommend_item_name);
			vNumber = (TextView) root.findViewById(R.id.editor_recommend_item_number);
			vAttention = (TextView) root.findViewById(R.id.tv_attention);
			vtv_attention = (LinearLayout) root.findViewById(R.id.ll_tv_attention);
		}

		public void resetViewState() {
			if(vName != null) {
				vName.setText(null);
				vName.setVisibility(View.GONE);
			}
			if(vNumber != null) {
				vNumber.setText(null);
				vName.setVisibility(View.GONE);
				
			}

			if(vHeader != null) {
				vHeader.setImageDrawable(null);
			}
		}

		public AHPictureView getEditorHeader() {
			showView(vHeader);
			return vHeader;
		}

		public TextView getEditorName() {
			showView(vName);
			return vName;
		}
		public TextView getEditorNumber() {
			showView(vNumber);
			return vNumber;
		}

		/**
		 * Visibility is changed on the main thread: from another thread the change is posted to
		 * the view.
		 */
		private void showView(final View v) {
			if (v != null){
				if(Looper.getMainLooper() != Looper.myLooper()){
					v.post(new Runnable() {
						@Override
						public void run() {
							v.setVisibility(View.VISIBLE);
						}
					});
				}else{
					v.setVisibility(View.VISIBLE);
				}
			}
		}


	}
}
