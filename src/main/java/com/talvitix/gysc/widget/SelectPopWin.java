/*
 * Bottom popup with two modes chosen by constructor. The payment mode has three CheckItem options
 * and reports the chosen pay type through ClickPay. The list mode offers a single- or multi-choice
 * list of StringModel items and reports them through onSelectInterface. In list mode, taps update
 * a position-to-checked map and the mySelect map; confirm passes a copy of mySelect to the
 * listener, and dismiss clears both. Showing dims either hideView by animation or, with no
 * hideView, the host Activity's window, which dismiss restores.
 */
package com.talvitix.gysc.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testimageloader.ExpandImageView;
import com.talvitix.gysc.R;
import com.talvitix.gysc.base.Config;
import com.talvitix.gysc.model.StringModel;
import com.talvitix.gysc.util.AppUtils;
import com.talvitix.gysc.util.DensityUtil;
import com.talvitix.gysc.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPopWin extends PopupWindow implements View.OnClickListener
{
	public interface onSelectInterface
	{
		public void select(Map<String, Object> mlist);

	}

	public interface onItemClickInterface
	{
		public void onItemClick(int id);
	}

	public interface ClickPay
	{
		void onClickPay(int paytype);
	}

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> map = new HashMap();
	String title;
	private View hideView;
	private Animation showanimation;
	private Animation hideanimation;
	private TextView select_pop_title;
	private ListView listview;
	private TextView ok;
	private TextView cancle;

	private ClickPay clickPay;
	/**
	 * Stays -1 until the first showAtLocation measures the content; that first height is kept for
	 * later shows.
	 */
	int viewHeight = -1;
	private List<Object> mList = new ArrayList();
	// 文字点击事件
	onItemClickInterface mItemClick;
	private SelectAdapter adapter;
	private View view;
	private boolean checkMore;

	/**
	 * Optional drawable ids indexed by list position; when non-empty, getView reads
	 * icons[position] for each row.
	 */
	int[] icons;

	private onSelectInterface click;
	private Context con;
	/**
	 * Selected items keyed by StringModel id, handed to onSelectInterface as a copy on confirm. It
	 * is cleared on every dismiss.
	 */
	private Map<String, Object> mySelect = new HashMap();
	/**
	 * When true, taps toggle selection; when false, taps go to mItemClick and close the popup.
	 */
	private boolean isCheck = true;
	/**
	 * Value sent to ClickPay: 3 until an option is tapped, then 2, 1 or 0 depending on the option.
	 */
	private int paytype;

	// /根据是否更多条件的筛选装配视图
	private ImageView ok_icon;
	/**
	 * False by default, so rows hide the check icon until setCheck_Icon(true).
	 */
	private boolean check_icon;
	RelativeLayout select_pop_titlelayout;
	int titleIcon = 0;

	/**
	 * Payment mode: inflates pay_popwindow instead of select_layout, so the list, adapter and
	 * title fields stay unset here.
	 */
	public SelectPopWin(Context context, String price, String discountprice,
			View hideview, ClickPay clickPay)
	{
		super(context);
		setAnimationStyle(R.style.popupAnimation);
		con = context;
		initAnimation();
		if (hideview != null)
		{
			hideView = hideview;
		}
		this.clickPay = clickPay;
		paytype = 3;
		view = View.inflate(con, R.layout.pay_popwindow, null);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_discount_price = (TextView) view
				.findViewById(R.id.tv_discount_price);
		TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);

		final CheckItem ci_aplipay = (CheckItem) view
				.findViewById(R.id.ci_aplipay);
		final CheckItem ci_wechat = (CheckItem) view.findViewById(R.id.ci_wechat);
		final CheckItem ci_remain_money = (CheckItem) view
				.findViewById(R.id.ci_remain_money);

		tv_price.setText(price + "元");
		// A blank discountprice hides the discount line; otherwise it shows the saved amount in
		// brackets.
		if (StringUtil.isBlank(discountprice))
		{
			tv_discount_price.setVisibility(View.GONE);
		} else
			tv_discount_price.setText("（已优惠" + discountprice + "元）");
		ci_aplipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				// Each option sets paytype, checks itself and unchecks the other two.
				paytype = 2;
				ci_aplipay.set_ischeck();
				ci_remain_money.set_uncheck();
				ci_wechat.set_uncheck();
			}
		});
		ci_wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				paytype = 1;
				ci_wechat.set_ischeck();
				ci_remain_money.set_uncheck();
				ci_aplipay.set_uncheck();
			}
		});
		ci_remain_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				paytype = 0;
				ci_remain_money.set_ischeck();
				ci_aplipay.set_uncheck();
				ci_wechat.set_uncheck();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The popup is already closed when the listener receives paytype.
				dismiss();
				clickPay.onClickPay(paytype);
			}
		});
		setContentView(view);
		setShape();

	}

	public SelectPopWin(Context context) {
		super(context);
	}

	public SelectPopWin(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SelectPopWin(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	// 单选多选
	public SelectPopWin(Context context, List<Object> list, View hideview,
			Boolean checkmore, onSelectInterface click) {
		super(context);
		setAnimationStyle(R.style.popupAnimation);

		con = context;
		this.click = click;
		mList.clear();
		// The items are copied into mList, so later changes to the caller's list don't show here.
		mList.addAll(list);
		this.checkMore = checkmore;

		initAnimation();
		if (hideview != null)
		{
			hideView = hideview;
		}

		initView(context);
		AppUtils.setListViewHeightBasedOnChildren(listview);
		setContentView(view);
		setShape();
	}

	@SuppressLint("NewApi")
	public SelectPopWin(Context context, List<Object> list, View hideview,
			Boolean checkmore, String title, int titleIcon,
			onSelectInterface click)
	{
		super(context);
		setAnimationStyle(R.style.popupAnimation);

		con = context;
		this.click = click;
		mList.clear();
		mList.addAll(list);
		this.checkMore = checkmore;
		// title and titleIcon are set before initView, which reads them to label the confirm
		// button.
		this.title = title;
		this.titleIcon = titleIcon;

		initAnimation();

		if (hideview != null)
		{
			hideView = hideview;
		}

		initView(context);
		AppUtils.setListViewHeightBasedOnChildren(listview);

		setContentView(view);
		setShape();
	}

	void setShape()
	{
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	void initView(Context context)
	{
		view = LayoutInflater.from(context).inflate(R.layout.select_layout,
				null);
		ok = (TextView) view.findViewById(R.id.select_pop_ok);
		ok_icon = (ImageView) view.findViewById(R.id.select_pop_ok_icon);

		cancle = (TextView) view.findViewById(R.id.select_pop_cancle);
		listview = (ListView) view.findViewById(R.id.select_list);
		select_pop_title = (TextView) view.findViewById(R.id.select_pop_title);
		select_pop_titlelayout = (RelativeLayout) view
				.findViewById(R.id.select_pop_titlelayout);

		ok.setOnClickListener(this);

		cancle.setOnClickListener(this);
		adapter = new SelectAdapter();
		listview.setAdapter(adapter);
		// In single-choice mode the confirm button gets a check icon when titleIcon is non-zero,
		// and the title prefixed by a space when it is non-null.
		if (!checkMore)
		{
			if (titleIcon != 0)
			{
				ok_icon.setVisibility(View.VISIBLE);
				ok_icon.setBackgroundResource(R.mipmap.check_ok);
			}
			if (title != null)
			{
				ok.setText(" " + title);
			}
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id)
			{

				if (isCheck)
				{

					if (!checkMore)
					{
						// Single choice wipes earlier picks, so the position is never found
						// checked below and always ends up true.
						map.clear();
						mySelect.clear();
					}

					// mySelect is keyed by StringModel id, so rows sharing an id share one entry.
					// The item is added first and removed again if its position was already
					// checked. Example in multi choice: tapping row 1 twice leaves map {1:false}
					// and its id out of mySelect.
					mySelect.put(((StringModel) mList.get(position)).getId(),
							mList.get(position));
					if (Config.DEBUG)
					{
						System.out.println(mySelect.keySet());
					}

					if (map.containsKey(position) && map.get(position))
					{
						map.put(position, false);
						mySelect.remove(((StringModel) mList.get(position))
								.getId());
					} else
					{
						map.put(position, true);

					}
					adapter.notifyDataSetChanged();

					if (!checkMore)
					{// 如果不多选，自动点击确定键
						// performClick runs onClick for the ok id, which reports the single pick
						// and dismisses.
						ok.performClick();
					}
				} else
				{
					// The position goes to the listener and the popup closes without touching
					// either selection map.
					if (mItemClick != null)
					{
						mItemClick.onItemClick(position);
					}
					dismiss();
				}

			}
		});
	}

	public void setOnSelectLister(onSelectInterface click)
	{
		this.click = click;
	}

	void initAnimation()
	{
		// setFillAfter keeps hideView at 40% opacity while the popup is open; hideanimation brings
		// it back to full opacity.
		showanimation = new AlphaAnimation(1, 0.4f);
		showanimation.setDuration(300);
		showanimation.setFillAfter(true);

		hideanimation = new AlphaAnimation(0.4f, 1);
		hideanimation.setDuration(300);
		hideanimation.setFillAfter(true);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		if (hideView != null)
		{
			hideView.startAnimation(hideanimation);

		} else
		{
			// Restoring the window alpha casts con to Activity, so that context must be an
			// Activity when hideView is null.
			WindowManager.LayoutParams params = ((Activity) con).getWindow().getAttributes();
			params.alpha = 1f;
			((Activity) con).getWindow().setAttributes(params);
		}
		// Clearing here makes each opening start with nothing checked; the listener already holds
		// its own copy made before this clear.
		mySelect.clear();
		map.clear();
	}

	/**
	 * ListView的adapter
	 */
	private class SelectAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public View getItem(int position)
		{
			// Returns a newly inflated row view, not the StringModel at that position.
			return getView(position, null, null);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			Hodler h = null;
			// Rows are inflated once and their views cached in a Hodler tag; recycled rows reuse
			// them, so the values below are reapplied on each bind.
			if (convertView == null)
			{
				h = new Hodler();
				convertView = LayoutInflater.from(con).inflate(
						R.layout.selectaddress_item, null);
				h.name = (TextView) convertView.findViewById(R.id.name);
				h.checkIcon = (ImageView) convertView
						.findViewById(R.id.check_icon);
				h.icon = (ExpandImageView) convertView
						.findViewById(R.id.listview_layout_icon);
				h.name.setPadding(20, 20, 20, 20);

				h.name.setTextSize(18);
				convertView.setTag(h);
			} else
			{
				h = (Hodler) convertView.getTag();
			}

			StringModel m = (StringModel) mList.get(position);

			h.name.setText(m.getName());
			if (icons != null && icons.length > 0)
			{
				h.icon.setVisibility(View.VISIBLE);
				h.icon.setBackgroundResource(icons[position]);
			}
			if (isCheck)
			{
				// The unchecked icon is set first and replaced only when map marks the position
				// true, so a recycled row never keeps an earlier check.
				h.checkIcon.setBackgroundResource(R.mipmap.check);
				if (map.containsKey(position) && map.get(position))
					h.checkIcon.setBackgroundResource(R.mipmap.check_ok);
			}

			// Visibility follows check_icon regardless of isCheck.
			h.checkIcon.setVisibility(check_icon ? View.VISIBLE : View.GONE);
			return convertView;
		}

	}

	class Hodler
	{
		TextView name;
		ImageView checkIcon;
		ExpandImageView icon;
	}

	/**
	 * @descrip 是否显示check 按钮
	 * @param check_icon
	 *            是否显示
	 */

	public void setCheck_Icon(boolean check_icon)
	{
		this.check_icon = check_icon;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示弹窗
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);
		if (hideView != null)
		{
			hideView.startAnimation(showanimation);

		} else if (clickPay == null)
		{
			// In payment mode with no hideView the window is not dimmed.
			WindowManager.LayoutParams params = ((Activity) con).getWindow().getAttributes();
			params.alpha = 0.4f;
			((Activity) con).getWindow().setAttributes(params);
		}
		// //如果弹窗的高度大于一半的屏幕高，就重新设置该弹窗为屏幕的一半高
		view.measure(0, 0);// 先测量宽高
		if (viewHeight == -1)
		{
			viewHeight = view.getMeasuredHeight();
		}
		int h = 0;
		h = DensityUtil.getDeviceHeight(con) / 2;
		System.out.println(view.getMeasuredHeight() + "****" + h);
		/**
		 * 支付的弹窗比较特殊，不在此限制
		 */
		if (clickPay == null&&viewHeight > h)
		{
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = h;
			view.setLayoutParams(params);
			ViewGroup.LayoutParams paramsl = listview.getLayoutParams();
			paramsl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			listview.setLayoutParams(paramsl);

		}

	}

	/**
	 * The drop-down variants only animate hideView and never change the window alpha.
	 */
	@Override
	public void showAsDropDown(View anchor)
	{
		super.showAsDropDown(anchor);
		if (hideView != null)
		{
			hideView.startAnimation(showanimation);
		}

	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff)
	{
		super.showAsDropDown(anchor, xoff, yoff);
		if (hideView != null)
		{
			hideView.startAnimation(showanimation);
		}

	}

	@Override
	@SuppressLint("NewApi")
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
	{
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		if (hideView != null)
		{
			hideView.startAnimation(showanimation);
		}

	}

	public void isCheckMore(Boolean s)
	{
		// A later change affects how taps are handled but not the confirm button label, which
		// initView set once.
		checkMore = s;
		adapter.notifyDataSetChanged();
	}

	public void setTitle(String s)
	{
		select_pop_title.setText(s);
	}

	public void setIcons(int[] icon)
	{
		this.icons = icon;
		adapter.notifyDataSetChanged();
	}

	public void isCheck(boolean ischeck)
	{
		// Only the handling of later taps changes; existing picks stay in the maps until dismiss.
		this.isCheck = ischeck;
		adapter.notifyDataSetChanged();
	}

	public void setNoTitle()
	{
		select_pop_titlelayout.setVisibility(View.GONE);
	}

	public void setItemClickLister(onItemClickInterface itemClick)
	{
		this.mItemClick = itemClick;
	}

	@Override
	public void onClick(View v)
	{
		// Ok and cancel both dismiss, but only ok reports the selection, and only when a listener
		// is set.
		switch (v.getId())
		{
		case R.id.select_pop_ok:
			if (click != null)
			{
				click.select(new HashMap<String, Object>(mySelect));
			}
			dismiss();

			break;

		case R.id.select_pop_cancle:
			dismiss();
			break;
		}

	}

}
