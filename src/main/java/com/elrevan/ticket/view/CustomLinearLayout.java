/*
 * Builds a vertical form from CustomViewBean field descriptions and later reads the answers back
 * out. setData stores the descriptions, and rebuildViews inflates one row and one divider per
 * bean. Each input widget it creates is tagged with its bean and appended to inputViews in display
 * order. getFormData walks inputViews, passing each widget to collectValue, which checks required
 * fields and patterns and stores values under the bean's key. File fields pick a photo through
 * PhotoImageUtils; the host must forward onActivityResult so the image is previewed and uploaded,
 * and the returned file id is kept on the ImageView.
 */
package com.elrevan.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dialog.timeView.CustomDateTimePicker;
import com.utils.DeviceUtil;
import com.utils.DialogUtils;
import com.utils.ImageUtils;
import com.utils.MethodUtils;
import com.utils.PhotoImageUtils;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.data.beans.CustomItemBean;
import com.elrevan.ticket.data.beans.CustomViewBean;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.widget.CustomSinnperView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomLinearLayout extends LinearLayout {

	/**
	 * Set only when the context is an Activity; if it is null, tapping a date field opens no
	 * picker.
	 */
	public Activity activity = null;
	/**
	 * Replaced wholesale by setData and read only by rebuildViews.
	 */
	private ArrayList<CustomViewBean> viewBeans = new ArrayList<CustomViewBean>();
	/**
	 * One widget per built field, in creation order. getFormData reads it in that order, so the
	 * first invalid field is the one the user is told about.
	 */
	private ArrayList<View> inputViews = new ArrayList<View>();
	/**
	 * The file ImageView tapped most recently; onActivityResult fills this view with the picked
	 * photo.
	 */
	ImageView currentImageView = null;
	PhotoImageUtils photoUtils = null;
	/**
	 * Read from resources when the view is constructed. It is shown for empty required text
	 * fields, and whenever a bean has no errormsg of its own.
	 */
	String defaultErrorMsg = getResources().getString(R.string.infomation_errormsg_default);
	/**
	 * Reset by rebuildViews and set while rows are built; true if any bean had required equal to
	 * "true".
	 */
	public boolean hasRequiredField = false;

	public CustomLinearLayout(Context context) {
		super(context);
		init(context);
	}

	// 初始化
	public void init(Context context) {
		// PhotoImageUtils needs an Activity, so with any other context photoUtils stays null.
		if (context instanceof Activity) {
			photoUtils = new PhotoImageUtils((Activity)context);
			activity = (Activity) context;
		}
	}

	/**
	 * Inflates the row layout for the bean's type, fills in its title, required marker and hint,
	 * tags the input with the bean and registers it in inputViews. Returns null when the bean is
	 * null, its type is empty or unknown, or anything throws, since the outer catch swallows the
	 * exception. Children are found by the R.bool ids as they stand.
	 */
	private View createItemView(CustomViewBean customItemViewBean) {
		View itemView = null;
		try {
			if (customItemViewBean != null) {
				String tag = customItemViewBean.type;
				if (!TextUtils.isEmpty(tag)) {
					// This check runs before the type match, so a required bean of an unknown type
					// still sets the flag even though it produces no row.
					if ("true".equals(customItemViewBean.required)) {
						hasRequiredField = true;
					}
					// text, number and email share one layout; the only difference is the numeric
					// keyboard chosen by isNumberType.
					if ("text".equals(tag) || "number".equals(tag) || "email".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_text_linear_item, null);

						TextView tv_custom_text = (TextView) itemView.findViewById(R.bool.custom_item_title);
						TextView et_custom_text = (TextView) itemView.findViewById(R.bool.custom_item_input);

						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}
						// For example, a bean with type "email" but _type_ "phonebox" still gets
						// TYPE_CLASS_NUMBER.
						if (isNumberType(customItemViewBean)) {
							et_custom_text.setInputType(InputType.TYPE_CLASS_NUMBER);
						}

						tv_custom_text.setText(customItemViewBean.title);
						et_custom_text.setHint(customItemViewBean.intro);
						// The bean tag is what getFormData uses to find this field and call
						// collectValue on it.
						et_custom_text.setTag(customItemViewBean);

						bindTextField(et_custom_text, customItemViewBean);

						inputViews.add(et_custom_text);
					} else if ("textarea".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_textarea_linear_item, null);
						TextView tv_custom_textarea = (TextView) itemView.findViewById(R.bool.custom_item_title);
						TextView et_custom_textarea = (TextView) itemView.findViewById(R.bool.custom_item_input);

						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}

						tv_custom_textarea.setText(customItemViewBean.title);
						et_custom_textarea.setHint(customItemViewBean.intro);
						et_custom_textarea.setTag(customItemViewBean);

						bindTextField(et_custom_textarea, customItemViewBean);

						inputViews.add(et_custom_textarea);
					} else if ("radio".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_radio_linear_item, null);
						TextView tv_custom_radio = (TextView) itemView.findViewById(R.bool.custom_item_title);
						RadioGroup rg_custom_radio = (RadioGroup) itemView.findViewById(R.bool.custom_item_input);

						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}

						tv_custom_radio.setText(customItemViewBean.title);

						rg_custom_radio.setTag(customItemViewBean);
						inputViews.add(rg_custom_radio);

						// Each option becomes a RadioButton with id 1000 + i, checked when
						// bean.selected equals the index as text. For example, selected "1" checks
						// the second option (id 1001). Its tag holds the option's val, which
						// collectValue later reads back.
						if (customItemViewBean.getItems() != null && customItemViewBean.getItems().size() > 0) {
							for (int i = 0; i < customItemViewBean.getItems().size(); i++) {
								CustomItemBean customItemBean = (CustomItemBean) customItemViewBean.getItems().get(i);
								RadioButton radioButton = new RadioButton(getContext());
								new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								radioButton.setId(1000 + i);
								radioButton.setChecked((i+"").equals(customItemViewBean.selected));
								radioButton.setText(customItemBean.txt);
								radioButton.setTag(customItemBean.val);
								radioButton.setTextColor(getResources().getColor(R.color.c4));
								radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_text_size));
								radioButton.setButtonDrawable(R.drawable.selector_radiobutton_custom);
								rg_custom_radio.addView(radioButton);
							}
						}
					} else if ("select".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_select_linear_item, null);
						TextView tv_custom_select = (TextView) itemView.findViewById(R.bool.custom_item_title);
						CustomSinnperView et_custom_select = (CustomSinnperView) itemView.findViewById(R.bool.custom_item_input);

						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}

						tv_custom_select.setText(customItemViewBean.title);

						et_custom_select.setTag(customItemViewBean);
						inputViews.add(et_custom_select);

						if (customItemViewBean.getItems() != null && customItemViewBean.getItems().size() > 0) {
							// LinkedHashMap keeps the options in item order, mapping val to txt; a
							// repeated val keeps its first position but takes the last txt.
							HashMap<String, String> maps = new LinkedHashMap<String, String>();
							for (int i = 0; i < customItemViewBean.getItems().size(); i++) {
								CustomItemBean customItemBean = (CustomItemBean) customItemViewBean.getItems().get(i);
								maps.put(customItemBean.val, customItemBean.txt);
							}
							et_custom_select.setAdapterData(maps);
						}

					} else if ("file".equals(tag) || "uploadfile".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_file_linear_item, null);
						TextView tv_custom_file = (TextView) itemView.findViewById(R.bool.custom_item_title);
						ImageView iv_custom_file = (ImageView) itemView.findViewById(R.bool.custom_item_input);

						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}
						
						if (!TextUtils.isEmpty(customItemViewBean.intro)) {
							TextView hintTv = (TextView) itemView.findViewById(R.id.tv_custom_file_hint);
							// The hint line and hint text stay hidden unless the bean has an
							// intro.
							itemView.findViewById(R.bool.custom_item_hint_line).setVisibility(View.VISIBLE);
							hintTv.setVisibility(View.VISIBLE);
							hintTv.setText(customItemViewBean.intro);
						}

						tv_custom_file.setText(customItemViewBean.title);

						// Two tags live on this view: the bean, under the default key, and the
						// uploaded file id, under tag_image.
						iv_custom_file.setTag(customItemViewBean);
						inputViews.add(iv_custom_file);

						// An empty string here means no upload has succeeded yet; uploadImage
						// replaces it with the server's file id or resets it to empty.
						iv_custom_file.setTag(R.id.tag_image, "");

						iv_custom_file.setOnClickListener(new OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// Records which image the coming photo result belongs to before
								// the picker opens.
								currentImageView = (ImageView) v;
								Object tag2 = currentImageView.getTag(R.id.tag_image);
								if (tag2 != null && !TextUtils.isEmpty(tag2.toString())) {
									photoUtils.selectPhoto();
								} else {
									photoUtils.selectPhoto();
								}

							}
						});

					} else if ("date".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_date_linear_item, null);
						TextView tv_custom_date = (TextView) itemView.findViewById(R.bool.custom_item_title);
						final TextView et_custom_date = (TextView) itemView.findViewById(R.bool.custom_item_input);

						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}

						tv_custom_date.setText(customItemViewBean.title);
						et_custom_date.setHint(customItemViewBean.intro);
						
						et_custom_date.setTag(customItemViewBean);
						
						et_custom_date.setOnClickListener(new OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// The picked date string is written into the field, and
								// collectValue later reads it like any text input; "YMD" and the
								// current date are passed as the picker's arguments.
								if (activity != null) {
									// 选择日期后回填到输入框
									DialogUtils.showDateTimeDialog(activity, new CustomDateTimePicker.DateTimeOnClickListener() {
										@Override
										public void onClick(String datetime) {
											et_custom_date.setText(datetime);
										}
									}, new Date(), "YMD");
								}
							}
						});
						// Date fields are TextViews, not EditTexts; collectValue applies the same
						// empty-check to them.
						inputViews.add(et_custom_date);
					} else if ("policy".equals(tag)) {
						itemView = View.inflate(getContext(), R.layout.custom_policy_linear_item, null);
						TextView tv_custom_policy = (TextView) itemView.findViewById(R.bool.custom_item_title);
						CheckBox cb_custom_policy = (CheckBox) itemView.findViewById(R.bool.custom_item_input);
						TextView policy_content = (TextView) itemView.findViewById(R.id.policy_content);
						
						if ("true".equals(customItemViewBean.required)) {
							itemView.findViewById(R.bool.custom_item_required).setVisibility(View.VISIBLE);
						}

						tv_custom_policy.setText(customItemViewBean.title);
						// The bean's intro is shown as the policy text next to the checkbox.
						policy_content.setText(customItemViewBean.intro);

						cb_custom_policy.setTag(customItemViewBean);
						inputViews.add(cb_custom_policy);
					}
				}
			}
		} catch (Exception e) {
		}
		return itemView;
	}

	/**
	 * A full-width divider one dip high, converted to pixels for the device, added after every
	 * row.
	 */
	private View createDividerView() {
		View view = new View(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(getContext(), 1.0F));
		view.setBackgroundResource(R.drawable.hr_base2333);
		view.setLayoutParams(layoutParams);

		return view;
	}

	/**
	 * Clears the old rows, inputs and required flag before rebuilding, so repeated calls do not
	 * duplicate fields in inputViews. Call it after setData. A bean that yields no row adds
	 * neither a row nor a divider.
	 */
	public void rebuildViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		inputViews.clear();
		hasRequiredField = false;
		if (viewBeans != null && viewBeans.size() > 0) {
			for (CustomViewBean customViewBean : viewBeans) {
				View viewItem = createItemView(customViewBean);
				if (viewItem != null) {
					View viewDivider = createDividerView();
					addView(viewItem);
					addView(viewDivider);
				}
			}
		}
	}

	/**
	 * Results are ignored until a file field has been tapped, and ignored when getPhotoPath
	 * returns no path. Otherwise the local file is previewed at once, with ic_addpic as the
	 * placeholder, and its upload starts.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentImageView != null) {
			String str = photoUtils.getPhotoPath(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(str)) {
				ImageUtils.displayImage("file://" + str, currentImageView, R.drawable.ic_addpic);
				uploadImage(currentImageView, str);
			}
		}
	}

	/**
	 * 上传图片
	 */
	public void uploadImage(final ImageView iv, final String imageUrl) {
		// Sends request 3002 with the local path under paramKey1. When dealNewFail returns true,
		// the file_id from the result map is stored on the view; an empty file_id leaves the old
		// tag in place. Any other outcome resets the tag to empty and restores the placeholder, so
		// a required file field fails until an upload succeeds.
		ApiManager.getInstance().executeRequest(new BaseDataTask(3002) {
			@Override
			public void putParams() {
				putParam("paramKey1", imageUrl);
			}

			@Override
			public void onResultResonse(Map map) {
				if (dealNewFail(map, activity, false)) {
					Map dataMap = (Map) map.get("result");
					String file_id = MethodUtils.getString(dataMap, "file_id", "");
					if (!TextUtils.isEmpty(file_id)) {
						iv.setTag(R.id.tag_image, file_id);
					}
				} else {
					iv.setTag(R.id.tag_image, "");
					iv.setImageResource(R.drawable.ic_addpic);
					iv.setBackgroundDrawable(null);
				}
			}
		});
	}

	public void bindTextField(TextView textView, CustomViewBean customViewBean) {

	}

	/**
	 * 按类型校验并收集输入值，校验失败时返回 false
	 */
	public boolean collectValue(View v, CustomViewBean bean, HashMap hashMap) {
		// Reads one widget by the bean's type and stores the value under bean.key. It returns true
		// only when a value was stored. A toast is shown on the first problem found, and any type
		// not handled here returns false, which makes getFormData discard everything.
		boolean hasSuccess = false;
		String type = bean.type;
		if ("text".equals(type) || "number".equals(type) || "textarea".equals(type) || "email".equals(type) || "date".equals(type)) {
			TextView tv = (TextView) v;
			// The text is trimmed, so a whitespace-only entry counts as empty.
			String msg = tv.getText().toString().trim();
			if ("true".equals(bean.required)) {
				String regExp = bean.regExp;
				// The empty-check applies to every text-like input, date fields included.
				if (TextUtils.isEmpty(msg)) {
					BaseActivity.showToast(getContext(), defaultErrorMsg);
					tv.requestFocus();
					return hasSuccess;
				}
				boolean isError = false;
				// String.matches must match the whole text. For example, the pattern \d{11}
				// rejects "1380013800" because it has only 10 digits.
				if (!TextUtils.isEmpty(regExp)) {
					isError = !msg.matches(regExp);
				}
				if (isError) {
					String errormsg = bean.errormsg;
					if (TextUtils.isEmpty(errormsg)) {
						errormsg = defaultErrorMsg;
					}
					tv.requestFocus();
					BaseActivity.showToast(getContext(), errormsg);
					return hasSuccess;
				} else {
					hashMap.put(bean.key, msg);
				}
			} else {
				
				// An optional field is stored even when empty, as "".
				hashMap.put(bean.key, msg);
			}
			hasSuccess = true;
		} else if ("radio".equals(type)) {
			RadioGroup rg = (RadioGroup) v;
			int selectViewId = rg.getCheckedRadioButtonId();
			// With nothing checked the id is -1 and findViewById returns null.
			View selectRadioView = rg.findViewById(selectViewId);
			// Only a required group fails when nothing is checked; its error toast does not move
			// focus.
			if (selectRadioView == null && "true".equals(bean.required)) {
				String errormsg = bean.errormsg;
				if (TextUtils.isEmpty(errormsg)) {
					errormsg = defaultErrorMsg;
				}
				BaseActivity.showToast(getContext(), errormsg);
				return hasSuccess;
			}
			// The value stored is the checked button's val tag, or "" for an optional group with
			// nothing checked.
			String msg = selectRadioView == null ? "" : (String) selectRadioView.getTag();
			hashMap.put(bean.key, msg);
			hasSuccess = true;
		} else if ("select".equals(type)) {
			CustomSinnperView spinner = (CustomSinnperView) v;
			String msg = spinner.getCurrentKey();
			String msg2 = spinner.getCurrentLable();
			
			String errormsg = "";
			if ("true".equals(bean.required)) {
				// A required select fails on the "NoSelectKey" key, the "请选择" label or an empty
				// key. Unlike the text branch there is no early return; hasSuccess simply stays
				// false.
				boolean isError = "NoSelectKey".equals(msg) || "请选择".equals(msg2) || TextUtils.isEmpty(msg);
					if (isError) {
						errormsg = bean.errormsg;
					if (TextUtils.isEmpty(errormsg)) {
						errormsg = defaultErrorMsg;
					}
					BaseActivity.showToast(getContext(), errormsg);
				} else {
					hashMap.put(bean.key, msg);
					hasSuccess = true;
				}
			} else {
				hashMap.put(bean.key, msg);
				hasSuccess = true;
			}
		} else if ("file".equals(type) || "uploadfile".equals(type)) {
			ImageView iv = (ImageView) v;
			Object tag = iv.getTag(R.id.tag_image);
			String errormsg = "";
			if ("true".equals(bean.required)) {
				// A required file field passes only once tag_image holds a non-empty file id set
				// by a successful upload.
				boolean isError = tag == null || TextUtils.isEmpty(tag.toString());
				if (isError) {
					errormsg = bean.errormsg;
					if (TextUtils.isEmpty(errormsg)) {
						errormsg = defaultErrorMsg;
					}
					BaseActivity.showToast(getContext(), errormsg);
				} else {
					hashMap.put(bean.key, tag.toString());
					hasSuccess = true;
				}
			} else {
				// An optional file field stores whatever tag_image holds, which is "" before any
				// upload.
				hashMap.put(bean.key, tag.toString());
				hasSuccess = true;
			}
		} else if ("policy".equals(type)) {
			CheckBox cb = (CheckBox) v;
			boolean isChecked = cb.isChecked();
			// The checkbox state is stored as "yes" or "no", and a required policy passes only on
			// "yes".
			String isCheckedInfo = "no";
			if(isChecked){
				isCheckedInfo ="yes";
			}
			String errormsg = "";
			if ("true".equals(bean.required)) {
				boolean isError = "no".equals(isCheckedInfo);
				if (isError) {
					errormsg = bean.errormsg;
					if (TextUtils.isEmpty(errormsg)) {
						errormsg = defaultErrorMsg;
					}
					BaseActivity.showToast(getContext(), errormsg);
				} else {
					hashMap.put(bean.key, isCheckedInfo);
					hasSuccess = true;
				}
			} else {
				hashMap.put(bean.key, isCheckedInfo);
				hasSuccess = true;
			}
		}else{
			hasSuccess = false;
		}
		return hasSuccess;
	}
	
	/**
	 * The _type_ values that give a text, number or email row a numeric keyboard.
	 */
	final String[] numberInputTypes = {"agebox", "phonebox", "jjphonebox", "bodyheightbox", "bodyweightbox", "jhrphonebox", "jhrphonebox", "postcodebox"};

	/**
	 * Returns true for type "number", or when _type_ is one of numberInputTypes; a null bean, or
	 * any exception, gives false.
	 */
	public boolean isNumberType(CustomViewBean customViewBean) {
		boolean isNumberInput = false;
		try {
			if (customViewBean != null) {
				if ("number".equals(customViewBean.type)) {
					isNumberInput = true;
				} else {
					List<String> inputTypeRangeList = Arrays.asList(numberInputTypes);
					if (!TextUtils.isEmpty(customViewBean._type_) && inputTypeRangeList.contains(customViewBean._type_)) {
						isNumberInput = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNumberInput;
	}

	/**
	 * Returns field keys mapped to their collected values. On the first failing field, or on any
	 * exception, the map is cleared and returned empty, so an empty result can mean either a
	 * failure or a form with no inputs.
	 */
	public HashMap getFormData() {
		HashMap hashMapss = new HashMap();
		try {
			for (View v : inputViews) {
				Object objTag = v.getTag();
				// Only widgets tagged with a bean are read; each widget added to inputViews
				// carries one.
				if (objTag instanceof CustomViewBean) {
					CustomViewBean customViewBean = (CustomViewBean) objTag;
					if (!collectValue(v, customViewBean, hashMapss)) {
						hashMapss.clear();
						break;
					}
				}
			}
		} catch (Exception e) {
			hashMapss.clear();
		}
		return hashMapss;
	}

	/**
	 * Stores the list reference as given; the change shows only after the next rebuildViews, and
	 * every element must be a CustomViewBean for that loop to work.
	 */
	public void setData(ArrayList beans) {
		viewBeans = beans;
	}
}
