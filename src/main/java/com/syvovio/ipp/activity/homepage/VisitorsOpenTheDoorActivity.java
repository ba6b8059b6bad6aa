/*
 * Runs a three-step visitor door-opening screen where the user fills in name, phone and carIdCard
 * fields. Once all three are non-empty, the bottom button turns into a build-QR-code action and
 * the second step in a horizontal progress list is marked current. A text watcher on each edit
 * passes its content to setEditIsHasVaule, which updates that field's flag and calls
 * setBottomButtonContent to recompute the button and the progress list. All clicks go through one
 * onClick switch. The confirm button and the parking-fee button open the same dialog layout, which
 * dealDialog sets up either to show a QR code or to show a parking-fee notice.
 */
package com.syvovio.ipp.activity.homepage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.VisitorsOpenDoorBean;
import com.syvovio.ipp.utils.DialogUtil;
import com.syvovio.ipp.utils.QRCodeUtil;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.utils.SystemUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :访客开门界面
 */

public class VisitorsOpenTheDoorActivity extends BaseAppCompatActivity implements View.OnClickListener{

	@BindView(R.id.common_title_main_backLayout)
	LinearLayout backLayout;
	@BindView(R.id.common_title_main_titleTv)
	TextView titleView;
	@BindView(R.id.common_title_main_rightTv)
	TextView rightView;
	@BindView(R.id.common_recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.visitors_open_door_main_misterCheckImage)
	ImageView misterCheckImage;
	@BindView(R.id.visitors_open_door_main_ladyCheckImage)
	ImageView ladyCheckImage;
	@BindView(R.id.visitors_open_door_main_firstScanCodeImage)
	ImageView firstScanCodeImage;
	@BindView(R.id.visitors_open_door_main_secondScanCodeImage)
	ImageView secondScanCodeImage;
	@BindView(R.id.visitors_open_door_main_thirdScanCodeImage)
	ImageView thirdScanCodeImage;
	@BindView(R.id.visitors_open_door_main_paymentOfParkingFeesBtn)
	TextView paymentOfParkingFeesBtn;
	@BindView(R.id.visitors_open_door_main_sureBtnTv)
	TextView sureBtnTv;
	@BindView(R.id.visitors_open_door_main_nameEdit)
	EditText nameEdit;
	@BindView(R.id.visitors_open_door_main_phoneEdit)
	EditText phoneEdit;
	@BindView(R.id.visitors_open_door_main_carIdCardEdit)
	EditText carIdCardEdit;

	/**
	 * Built in initRecyclerView from dataList, and refreshed by setBottomButtonContent whenever
	 * the registration state changes.
	 */
	CommonRecyclerViewAdapter commonRecyclerViewAdapter;
	/**
	 * Holds the three step beans in display order; index 1 must stay the QR-code step because
	 * setBottomButtonContent casts and flips that entry.
	 */
	List<CommonItemBean> dataList;
	/**
	 * Values passed to setScanCodeImageStatus to pick which of the three scan-code images is shown
	 * as checked.
	 */
	private final int FIRST_SCAN_CODE_STATUS = 0;
	private final int SECOND_SCAN_CODE_STATUS = 1;
	private final int THIRD_SCAN_CODE_STATUS = 2;

	boolean isBuildQRCodeBtn = false;  //当登记访客信息后，点击按钮生成二维码；否则“确定”按钮无效
	/**
	 * Each flag is true while its edit holds at least one character; isBuildQRCodeBtn needs all
	 * three to be true.
	 */
	boolean isHasNameVaule = false;
	boolean isHasPhoneVaule = false;
	boolean isHasCarIDCardVaule = false;
	/**
	 * Latest text of each edit, overwritten on every change, including with an empty string when
	 * the field is cleared.
	 */
	String nameVauleStr = "";
	String phoneVauleStr = "";
	String carIDCardVauleStr = "";

	@Override
	protected int getLayoutResource() {
		return R.layout.visitors_open_door_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		// Binding must happen before initListener and initData, since both read the annotated
		// fields, which stay null until bind runs.
		ButterKnife.bind(this);
	}

	@Override
	protected void initListener() {
		super.initListener();
		backLayout.setOnClickListener(this);
		rightView.setOnClickListener(this);
		misterCheckImage.setOnClickListener(this);
		ladyCheckImage.setOnClickListener(this);
		firstScanCodeImage.setOnClickListener(this);
		secondScanCodeImage.setOnClickListener(this);
		thirdScanCodeImage.setOnClickListener(this);
		paymentOfParkingFeesBtn.setOnClickListener(this);
		sureBtnTv.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		dataList = new ArrayList<>();

		titleView.setText(getResourcesString(R.string.visitorsOpenTheDoor));
		rightView.setText(getResourcesString(R.string.visitorsRecord)); //访客开门记录
		setTitleBold(titleView);

		// Only the first step starts as current, so the registration step is highlighted on entry.
		VisitorsOpenDoorBean registerBean = new VisitorsOpenDoorBean();
		registerBean.partContent = getResourcesString(R.string.visitorsRegister);
		registerBean.isCurrentProgress = true;
		registerBean.partNumber = 1;
		// The first step hides its left connector and the last step hides its right one, so lines
		// only join neighbouring steps.
		registerBean.isShowLeftLine = false;
		registerBean.isShowRightLine = true;

		VisitorsOpenDoorBean qrCodeBean = new VisitorsOpenDoorBean();
		qrCodeBean.partContent = getResourcesString(R.string.buildAndSendQRCode);
		qrCodeBean.isCurrentProgress = false;
		qrCodeBean.partNumber = 2;
		qrCodeBean.isShowLeftLine = true;
		qrCodeBean.isShowRightLine = true;

		VisitorsOpenDoorBean scanBean = new VisitorsOpenDoorBean();
		scanBean.partContent = getResourcesString(R.string.visitorsScanQRCodeEnter);
		scanBean.isCurrentProgress = false;
		scanBean.partNumber = 3;
		scanBean.isShowLeftLine = true;
		scanBean.isShowRightLine = false;

		// Order fixes the indices 0 to 2 that the adapter shows and that setBottomButtonContent
		// relies on.
		dataList.add(new CommonItemBean(registerBean));
		dataList.add(new CommonItemBean(qrCodeBean));
		dataList.add(new CommonItemBean(scanBean));

		initRecyclerView();

		// Flags 0, 1 and 2 are the case labels in setEditIsHasVaule for name, phone and carIdCard
		// respectively.
		editTextWatcher(nameEdit, 0);
		editTextWatcher(phoneEdit, 1);
		editTextWatcher(carIdCardEdit, 2);

	}

	private void initRecyclerView(){
		commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.visitors_open_door_main_item,dataList);
		mRecyclerView.setHasFixedSize(true);
		commonRecyclerViewAdapter.setAdapterFlag(7);
		RecyclerViewUtil.initLinearLayoutHorizontalNotScroll(VisitorsOpenTheDoorActivity.this,mRecyclerView);
		commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.common_title_main_rightTv:
				jumpActivity(VisitorsRecordActivity.class);
				break;
			case R.id.common_title_main_backLayout:
				finish();
				break;
			case R.id.visitors_open_door_main_ladyCheckImage:
				isSelectedLady(true);
				break;
			case R.id.visitors_open_door_main_misterCheckImage:
				isSelectedLady(false);
				break;
			case R.id.visitors_open_door_main_firstScanCodeImage:
				setScanCodeImageStatus(FIRST_SCAN_CODE_STATUS);
				break;
			case R.id.visitors_open_door_main_secondScanCodeImage:
				setScanCodeImageStatus(SECOND_SCAN_CODE_STATUS);
				break;
			case R.id.visitors_open_door_main_thirdScanCodeImage:
				setScanCodeImageStatus(THIRD_SCAN_CODE_STATUS);
				break;
			case R.id.visitors_open_door_main_paymentOfParkingFeesBtn:
				// Opens the dialog in parking-fee mode without checking the registration fields,
				// unlike the confirm button below.
				CustomDialog mCustomDialog = DialogUtil.getInstance().createCustomDialog(VisitorsOpenTheDoorActivity.this,true,R.layout.visiors_open_door_qrcode_dialog,false);
				dealDialog(mCustomDialog,false);
				break;
			case R.id.visitors_open_door_main_sureBtnTv:
				// Blocks the QR dialog until all three fields are filled; otherwise it only shows
				// a toast asking the user to fill in the registration.
				if(!isBuildQRCodeBtn){
					ToastUtil.showShortToast("请填写登记信息！");
					return;
				}
				CustomDialog mCustomDialog1 = DialogUtil.getInstance().createCustomDialog(VisitorsOpenTheDoorActivity.this,true,R.layout.visiors_open_door_qrcode_dialog,false);
				dealDialog(mCustomDialog1,true);
				break;
		}
	}

	private String getResourcesString(int StringResourcesId){
		return getResources().getString(StringResourcesId);
	}

	/**
	 * Treats the two check images as a mutually exclusive pair: true checks the lady image and
	 * clears the mister image, and false does the reverse.
	 */
	private void isSelectedLady(boolean isSelected){
		if(isSelected){
			ladyCheckImage.setImageResource(R.drawable.check_selected);
			misterCheckImage.setImageResource(R.drawable.check_normal);
		}else{
			misterCheckImage.setImageResource(R.drawable.check_selected);
			ladyCheckImage.setImageResource(R.drawable.check_normal);
		}
	}
	/**
	 * Checks exactly one of the three images and clears the other two; a value outside the three
	 * constants leaves all images unchanged.
	 */
	private void setScanCodeImageStatus(int whichSelected){
		switch (whichSelected){
			case FIRST_SCAN_CODE_STATUS:
				firstScanCodeImage.setImageResource(R.drawable.check_selected);
				secondScanCodeImage.setImageResource(R.drawable.check_normal);
				thirdScanCodeImage.setImageResource(R.drawable.check_normal);
				break;
			case SECOND_SCAN_CODE_STATUS:
				secondScanCodeImage.setImageResource(R.drawable.check_selected);
				firstScanCodeImage.setImageResource(R.drawable.check_normal);
				thirdScanCodeImage.setImageResource(R.drawable.check_normal);
				break;
			case THIRD_SCAN_CODE_STATUS:
				thirdScanCodeImage.setImageResource(R.drawable.check_selected);
				firstScanCodeImage.setImageResource(R.drawable.check_normal);
				secondScanCodeImage.setImageResource(R.drawable.check_normal);
				break;
		}
	}

	private void editTextWatcher(final EditText editText,final int flag){
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Deleting the last character calls back with false, for example clearing the
				// phone field sets isHasPhoneVaule false and reverts the button on the next
				// recompute.
				if(editable.toString().length() > 0){
					setEditIsHasVaule(flag,true,editable.toString());
				}else{
					setEditIsHasVaule(flag,false,editable.toString());
				}
			}
		});
	}

	/**
	 * Any index other than 0, 1 or 2 is ignored and the button state is not recomputed.
	 */
	private void setEditIsHasVaule(int currentVaule,boolean isHasFlag,String vaule){
		switch (currentVaule){
			case 0:
				isHasNameVaule = isHasFlag;
				nameVauleStr = vaule;
				setBottomButtonContent();
				break;
			case 1:
				isHasPhoneVaule = isHasFlag;
				phoneVauleStr = vaule;
				setBottomButtonContent();
				break;
			case 2:
				isHasCarIDCardVaule = isHasFlag;
				carIDCardVauleStr = vaule;
				setBottomButtonContent();
				break;
		}
	}

	/**
	 * Runs after every edit change. For example, with name and phone filled but carIdCard empty,
	 * the button shows the confirm text and step 2 is not current; typing one character into
	 * carIdCard switches both.
	 */
	private void setBottomButtonContent(){
		if(isHasNameVaule && isHasPhoneVaule && isHasCarIDCardVaule){
			isBuildQRCodeBtn = true;
			sureBtnTv.setText(getResourcesString(R.string.buildQRCode));
			((VisitorsOpenDoorBean)dataList.get(1).object).isCurrentProgress = true;
			// The same list instance is passed back to the adapter so the changed
			// isCurrentProgress flag on index 1 is redrawn.
			commonRecyclerViewAdapter.setNewData(dataList);
		}else{
			isBuildQRCodeBtn = false;
			sureBtnTv.setText(getResourcesString(R.string.confirm));
			((VisitorsOpenDoorBean)dataList.get(1).object).isCurrentProgress = false;
			commonRecyclerViewAdapter.setNewData(dataList);
		}
	}

	/**
	 * Sets up a fresh dialog each time: isQRCode true shows the QR image and effective time, and
	 * false hides them and shows the parking-fee block instead.
	 */
	private void dealDialog(final CustomDialog mCustomDialog,boolean isQRCode){
		View view = mCustomDialog.getCustomView();
		ImageView qrCodeImageView = (ImageView) view.findViewById(R.id.visiors_open_door_qrcode_dialog_ivQRCode);
		TextView showQRCodeTime = (TextView) view.findViewById(R.id.visiors_open_door_qrcode_dialog_tvShowQRCodeEffectiveTime);
		TextView showNumberOfScanCode = (TextView) view.findViewById(R.id.visiors_open_door_qrcode_dialog_tvShowScanNumber);
		TextView saveLocationOrClose = (TextView) view.findViewById(R.id.visiors_open_door_qrcode_dialog_tvSaveBtn);
		LinearLayout showPaymentOfParkingFees = (LinearLayout) view.findViewById(R.id.visiors_open_door_qrcode_dialog_lyShowVisitorPaymentMoney);

		// The same button closes the dialog in both modes; only its label changes below.
		saveLocationOrClose.setOnClickListener(new View.OnClickListener() {                   //点击后关闭对话框
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});

		// The QR bitmap comes from a fixed string at size 200, so it is the same on every open,
		// and it is set even when the parking-fee mode hides it.
		Bitmap bitmap_two = QRCodeUtil.createQRCode("https://www.baidu.com", 200);  //得到二维码图片
		qrCodeImageView.setImageBitmap(bitmap_two);

		//isQRCode是true，证明点的是生成二维码的；否则点的是缴纳停车费的
		if(!isQRCode){
			showPaymentOfParkingFees.setVisibility(View.VISIBLE);
			showQRCodeTime.setVisibility(View.GONE);
			qrCodeImageView.setVisibility(View.GONE);
			saveLocationOrClose.setText(getResourcesString(R.string.iKnow));
			showNumberOfScanCode.setText(getResourcesString(R.string.paymentOfParkingFees));
		}else{
			showQRCodeTime.setVisibility(View.VISIBLE);
			qrCodeImageView.setVisibility(View.VISIBLE);
			showPaymentOfParkingFees.setVisibility(View.GONE);
			saveLocationOrClose.setText(getResourcesString(R.string.saveToLocal));
			showNumberOfScanCode.setText("不同设备扫码2次");
		}

		// The time text is read from the dialog layout as it stands and a fixed keyword in it is
		// recoloured; this is skipped if the text is empty.
		String showQRCodeTimeStr = showQRCodeTime.getText().toString();
		if (!StringUtils.isEmpty(showQRCodeTimeStr)) {
			showQRCodeTime.setText(SystemUtil.setKeyWordColor(VisitorsOpenTheDoorActivity.this, R.color.callPropertyTitleSelectedColor, showQRCodeTimeStr, "17:22"));
		}
		// Recolours the "2" inside the scan-count or parking-fee text just set above.
		if (!StringUtils.isEmpty(showNumberOfScanCode.getText().toString())) {
			showNumberOfScanCode.setText(SystemUtil.setKeyWordColor(VisitorsOpenTheDoorActivity.this, R.color.callPropertyTitleSelectedColor, showNumberOfScanCode.getText().toString(), "2"));
		}
		// Shown only after every view is configured, so the user never sees the unconfigured
		// layout.
		mCustomDialog.show();
	}


}
