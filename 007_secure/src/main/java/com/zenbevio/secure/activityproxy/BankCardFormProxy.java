/*
 * Drives a card-signing payment form. It fills the order and bank details from the PayInfo that
 * PayStore holds for the calling process, and shows or hides the cvv2 and id rows from a flag
 * string. It then collects a card number, cvv2, expiry and an SMS code. onCreate must keep its
 * order: it sets the content view and starts the bank-list query, then initViews looks up every
 * view before bindListeners attaches watchers to them. Each watcher posts message 1 or 2 to the
 * handler, which re-evaluates the submit or next button. Submitting starts the SMS countdown and
 * sends the fields through PayTask, and only a call that carries an SMS code turns its reply into
 * the final PayResult.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.PayFormView;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.util.AgreementLauncher;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.FormValidator;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.task.AgreementQueryTask;
import com.zenbevio.secure.task.PayTask;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardFormProxy
  extends ActivityProxy
  implements View.OnClickListener
{
  /**
   * Captured once when the proxy is built and never refreshed. Both the initial expiry and the
   * picker's lower bound therefore use the month in which the proxy was created.
   */
  private final Calendar calendar = Calendar.getInstance();
  /**
   * Holds only the bankcode and cardtype copied from the sign info in onCreate. It is handed to
   * the PayIntro page from the help click.
   */
  private BankItem bankItem = new BankItem();
  /**
   * Stays null until AgreementQueryTask delivers its list. An agreement click passes whatever
   * value is here at that moment.
   */
  private List bankItems = null;
  /**
   * Kept so that showDatePicker can refuse to open a second dialog while one is showing.
   */
  private Dialog datePickerDialog;
  private InputSmsEditText smsInput;
  private LinearLayout cvv2Layout;
  private LinearLayout idLayout;
  private EditText cvv2Input;
  private EditText cardNumberInput;
  private TextView expiryView;
  private TextView titleView;
  private TextView amountView;
  private TextView merchantView;
  private TextView orderNoView;
  private TextView bankTypeView;
  private TextView agreementView;
  private ImageView helpIcon;
  private TextView helpView;
  private Button submitButton;
  private Button nextButton;
  private PayInfo paySession;
  private SignCardMode bankInfo;
  private PayOrder payOrder;
  /**
   * Assigned in onCreate. onPause, submitPayment and updateSubmitButton all dereference it, so
   * none of them may run before onCreate.
   */
  private SendSmsTimeCount smsTimer = null;
  /**
   * The text watchers post here instead of checking buttons inline, so each check runs from the
   * looper after the watcher has returned. A no-argument Handler binds to the looper of the thread
   * that builds the proxy.
   */
  private Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      // What 1 re-checks the submit button and what 2 re-checks the next button; any other value
      // is ignored.
      switch (msg.what)
      {
      case 1: 
        BankCardFormProxy.this.updateSubmitButton();
        break;
      case 2: 
        BankCardFormProxy.this.updateNextButton();
        break;
      }
    }
  };
  
  private void bindListeners()
  {
    // Both gaining focus and a click open the picker. showDatePicker's isShowing check keeps the
    // two from stacking dialogs.
    this.expiryView.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (hasFocus) {
          BankCardFormProxy.this.showDatePicker();
        }
      }
    });
    this.expiryView.setOnClickListener(this);
    
    // This watcher is added after initViews has set the first expiry text, so only later changes,
    // such as a picker selection, move focus back to the card number and toggle the soft keyboard.
    this.expiryView.addTextChangedListener(new TextWatcherAdapter()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        BankCardFormProxy.this.focusView(BankCardFormProxy.this.cardNumberInput);
        ((InputMethodManager)BankCardFormProxy.this.activity.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    });
    // Once cvv2 reaches 3 characters, focus jumps to the expiry field, then the submit button is
    // re-checked.
    this.cvv2Input.addTextChangedListener(new TextWatcherAdapter()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        String cvv2 = editable.toString();
        if ((!CommonUtils.isEmpty(cvv2)) && (cvv2.length() == 3)) {
          BankCardFormProxy.this.focusView(BankCardFormProxy.this.expiryView);
        }
        BankCardFormProxy.this.handler.obtainMessage(1).sendToTarget();
      }
    });
    this.cardNumberInput.addTextChangedListener(new TextWatcherAdapter()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        // The watcher detaches itself before setText, because setText would otherwise call this
        // same watcher again from inside its own edit. It re-attaches once the text and cursor are
        // restored.
        BankCardFormProxy.this.cardNumberInput.removeTextChangedListener(this);
        // The holder carries the raw text and cursor position. formatSpaced updates both in place,
        // and both are written back to the field.
        InputFormatter.FormattedText formatted = new InputFormatter.FormattedText(editable.toString(), BankCardFormProxy.this.cardNumberInput.getSelectionStart());
        InputFormatter.formatSpaced(formatted);
        BankCardFormProxy.this.cardNumberInput.setText(formatted.text);
        BankCardFormProxy.this.cardNumberInput.setSelection(formatted.selection);
        BankCardFormProxy.this.cardNumberInput.addTextChangedListener(this);
        // Focus moves to the SMS input only when the text passed to this call is exactly 13
        // characters long.
        if ((!CommonUtils.isEmpty(editable.toString())) && (editable.toString().length() == 13)) {
          BankCardFormProxy.this.focusView(BankCardFormProxy.this.smsInput);
        }
        BankCardFormProxy.this.handler.obtainMessage(1).sendToTarget();
      }
    });
    this.smsInput.addTextChangedListener(new TextWatcherAdapter()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        BankCardFormProxy.this.handler.obtainMessage(2).sendToTarget();
      }
    });
    // Gives the SMS field a numeric keyboard.
    this.smsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
  }
  
  /**
   * requestFocus does nothing on a view that isn't focusable, so both focus flags are set first.
   * This lets the expiry TextView take focus as well as the EditTexts.
   */
  private void focusView(View view)
  {
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
  }
  
  /**
   * Reads bankInfo and payOrder, so onCreate must have loaded them first. The cvv2 and id layouts
   * are looked up before updateLayoutVisibility, which sets their visibility.
   */
  private void initViews()
  {
    this.titleView = ((TextView)findViewById2(Res.ViewIds.TITLE_TEXT));
    this.titleView.setText(this.bankInfo.name_trader);
    
    this.amountView = ((TextView)findViewById2(Res.ViewIds.AMOUNT_TEXT));
    this.amountView.setText(CommonUtils.formatAmount(this.payOrder.orderAmount));
    
    this.merchantView = ((TextView)findViewById2(Res.ViewIds.MERCHANT_TEXT));
    this.merchantView.setText(CommonUtils.formatMerchant(this.bankInfo.name_trader));
    
    this.orderNoView = ((TextView)findViewById2(Res.ViewIds.CARD_NO_TEXT));
    this.orderNoView.setText(CommonUtils.maskCardNumber(this.payOrder.cardNo));
    
    this.bankTypeView = ((TextView)findViewById2(Res.ViewIds.BANK_TYPE_TEXT));
    // Only cardtype "0" gets the debit-card label; every other value gets the credit-card label.
    String cardTypeLabel = this.bankInfo.cardtype.equals("0") ? "  借记卡" : "  信用卡";
    this.bankTypeView.setText(this.bankInfo.bankname + cardTypeLabel);
    
    this.cardNumberInput = ((EditText)findViewById2(Res.ViewIds.CARD_NUMBER_INPUT));
    this.smsInput = ((InputSmsEditText)findViewById2(Res.ViewIds.SMS_INPUT));
    this.submitButton = ((Button)findViewById2(Res.ViewIds.SUBMIT_BUTTON));
    this.nextButton = ((Button)findViewById2(Res.ViewIds.NEXT_BUTTON));
    this.submitButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
    
    this.cvv2Layout = ((LinearLayout)findViewById2(Res.ViewIds.CVV2_LAYOUT));
    this.idLayout = ((LinearLayout)findViewById2(Res.ViewIds.ID_LAYOUT));
    updateLayoutVisibility(this.bankInfo.bank_para);
    this.cvv2Input = ((EditText)findViewById2(Res.ViewIds.CVV2_INPUT));
    
    this.expiryView = ((TextView)findViewById2(Res.ViewIds.EXPIRY_TEXT));
    // The starting expiry is the current month, zero-padded, and the four-digit year. Calendar
    // months start at 0, hence the +1; March yields 2 + 1 = 3, shown as "03".
    int year = this.calendar.get(Calendar.YEAR);
    int month = this.calendar.get(Calendar.MONTH) + 1;
    String monthText = month < 10 ? "0" + month : month + "";
    String yearText = year + "";
    this.expiryView.setText(String.format(Locale.getDefault(), Res.StringRes.EXPIRY_FORMAT, new Object[] { monthText, yearText }));
    
    this.helpIcon = ((ImageView)findViewById2(Res.ViewIds.HELP_ICON));
    this.helpIcon.setOnClickListener(this);
    
    this.agreementView = ((TextView)findViewById2(Res.ViewIds.AGREEMENT_VIEW));
    this.agreementView.setOnClickListener(this);
    // payProduct "1" or "6" selects the alternate agreement text; any other product gets the
    // default text.
    SpannableString agreementText = new SpannableString((this.payOrder.payProduct.equals("1")) || (this.payOrder.payProduct.equals("6")) ? Res.StringRes.AGREEMENT_TEXT_ALT : Res.StringRes.AGREEMENT_TEXT);
    // The span runs from index 2 to the end, so every character except the first two is coloured.
    agreementText.setSpan(new ForegroundColorSpan(CommonUtils.getColor(this.activity, "ll_stand_blue_color")), 2, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    this.agreementView.setText(agreementText);
    
    this.helpView = ((TextView)findViewById2(Res.ViewIds.HELP_TEXT));
    this.helpView.setOnClickListener(this);
  }
  
  /**
   * The query result only fills bankItems. Nothing waits for it, so the form is usable before the
   * list arrives.
   */
  private void loadBankList(String bankCode)
  {
    AgreementQueryTask task = new AgreementQueryTask(this.activity, null, this.paySession, bankCode, true)
    {
      @Override
      public void onListLoaded(List list)
      {
        BankCardFormProxy.this.bankItems = list;
      }
    };
    if (null != task) {
      task.startTask(new String[0]);
    }
  }
  
  /**
   * Reports every key as unhandled.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  
  @Override
  public void onClick(View view)
  {
    // The submit path sends an empty SMS code and action. onResponse builds a result only for a
    // non-empty code, so this call returns no PayResult, while onError and onHelpInfo still apply.
    if (view == this.submitButton)
    {
      if (isFormValid()) {
        submitPayment("", "");
      }
    }
    else if (view == this.nextButton)
    {
      // Spaces are stripped, and a blank code makes the click do nothing.
      String smsCode = this.smsInput.getText().toString().replace(" ", "");
      if (smsCode.length() > 0) {
        submitPayment(smsCode, Res.StringRes.ACTION_VERIFY);
      }
    }
    else if ((view == this.helpIcon) || (view == this.helpView))
    {
      // Opens BaseActivity under the proxy name PayIntro and passes the bank code and card type.
      Intent intent = new Intent(this.activity, BaseActivity.class);
      intent.putExtra("activity_proxy", "PayIntro");
      intent.putExtra("EXTRA_SUPPORT_BANKITEM", this.bankItem);
      this.activity.startActivity(intent);
    }
    else if (view == this.agreementView)
    {
      AgreementLauncher.show(this.activity, this.paySession, this.bankItems);
    }
    else if (view == this.expiryView)
    {
      showDatePicker();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The session is looked up by the calling process id, and the sign info and order are both
    // read from it.
    this.paySession = PayStore.get(this.activity.callingPid);
    this.bankInfo = this.paySession.getSignInfo();
    this.payOrder = this.paySession.getPayOrder();
    
    // These must be copied before loadBankList, which reads bankItem.bankcode.
    this.bankItem.bankcode = this.bankInfo.bankcode;
    this.bankItem.cardtype = this.bankInfo.cardtype;
    
    PayFormView payFormView = new PayFormView(this.activity);
    this.activity.setContentView(payFormView);
    loadBankList(this.bankItem.bankcode);
    
    // bindListeners uses the fields that initViews assigns, so the two must stay in this order.
    initViews();
    bindListeners();
    // Registers the tick listener, so countdown ticks drive the submit button's state and label.
    this.smsTimer = SendSmsTimeCount.getTimeCount(4);
    this.smsTimer.setTimeTickListener(this.timeTickListener);
  }
  
  @Override
  public void onPause()
  {
    // Stops a running countdown when the screen pauses.
    if (!this.smsTimer.isFinish()) {
      this.smsTimer.finish();
    }
  }
  
  @Override
  public void onPostCreate(Bundle savedInstanceState)
  {
    // Hides the header button once creation is complete.
    findViewById2(Res.ViewIds.HEADER_BUTTON).setVisibility(View.GONE);
  }
  
  @Override
  public void onResume() {}
  
  @Override
  public void onStart() {}
  
  /**
   * The timer starts before the request is sent, so the submit button stays disabled for the
   * countdown whatever the reply.
   */
  private void submitPayment(final String smsCode, String action)
  {
    this.smsTimer.start();
    String expiry = this.expiryView.getText().toString().replace(" ", "");
    // After spaces are removed, this takes the two characters ending just before the last
    // character, then the first two characters, which hold the month.
    String expiryYYMM = expiry.substring(expiry.length() - 3, expiry.length() - 1) + expiry.substring(0, 2);
    // Task arguments, in order: SMS code, card number without spaces, expiry as YYMM, cvv2 without
    // spaces, user number.
    new PayTask(this.activity, this.paySession, action){
      @Override
      public void onResponse(JSONObject reply)
      {
        // Replies to a call without an SMS code are ignored here.
        if (smsCode.length() > 0)
        {
          JSONObject result = new JSONObject();
          try
          {
            // Copies the reply's fields, renaming partner_sign_type to sign_type and partner_sign
            // to sign. A missing key becomes an empty string.
            result.put("ret_code", reply.optString("ret_code", ""));
            result.put("ret_msg", reply.optString("ret_msg", ""));
            result.put("sign_type", reply.optString("partner_sign_type", ""));
            result.put("sign", reply.optString("partner_sign", ""));
            result.put("oid_partner", reply.optString("oid_partner", ""));
            result.put("user_id", reply.optString("user_id", ""));
            result.put("result_sign", reply.optString("result_sign", ""));
            // repayment_no is copied only when the reply has it, so an absent value stays absent
            // instead of becoming empty.
            if (reply.has("repayment_no")) {
              result.put("repayment_no", reply.optString("repayment_no", ""));
            }
            result.put("no_agree", reply.optString("no_agree", ""));
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          // If a put throws, the object filled so far is still returned.
          info.returnResult(new PayResult(result.toString()));
        }
      }
      
      @Override
      public void onError(JSONObject reply, String retCode, String retMsg)
      {
        super.onError(reply, retCode, retMsg);
      }
      
      @Override
      public void onHelpInfo(JSONObject reply)
      {
        // The help flags come from the reply's binary_help field; a missing field yields an empty
        // string, which showHelpHint ignores.
        BankCardFormProxy.this.showHelpHint(reply.optString("binary_help", ""));
      }
      
      @Override
      public void onStart() {}
    }.startTask(new String[] { smsCode, this.cardNumberInput.getText().toString().replace(" ", ""), expiryYYMM, this.cvv2Input.getText().toString().replace(" ", ""), this.payOrder.userNo });
  }
  
  // Index 4 of the help flags turns on the help icon and text.
  private void showHelpHint(String helpFlags)
  {
    if (CommonUtils.isEmpty(helpFlags)) {
      return;
    }
    Drawable icon = CommonUtils.getDrawable(this.activity, "ll_help_hint");
    // For example, "00001" (length 5, index 4 is '1') shows the icon and text, and "0000" is too
    // short to show anything. Nothing here hides them again.
    if ((helpFlags.length() > 4) && (helpFlags.charAt(4) == '1'))
    {
      this.helpIcon.setVisibility(View.VISIBLE);
      this.helpIcon.setImageDrawable(icon);
      this.helpView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Preselects the dialog from the current expiry text. The month is parsed from the first two
   * characters and the year from the four characters just before the last one. Parsing happens
   * before the isShowing check.
   */
  public void showDatePicker()
  {
    String expiry = this.expiryView.getText().toString().trim();
    int shownYear = Integer.parseInt(expiry.substring(expiry.length() - 5, expiry.length() - 1));
    int shownMonth = Integer.parseInt(expiry.substring(0, 2));
    if ((this.datePickerDialog != null) && (this.datePickerDialog.isShowing())) {
      return;
    }
    this.datePickerDialog = DateSelectDialog.show(this.activity, shownYear, shownMonth, new DateSelectDialog.SelectListener()
    {
      @Override
      public void onSelect(int year, int month)
      {
        String monthText = month < 10 ? "0" + month : "" + month;
        String yearText = "" + year;
        // The year is concatenated with the zero-padded month into one number, so numeric order
        // matches date order. For example, month 3 of year Y becomes Y followed by "03".
        int currentMonth = BankCardFormProxy.this.calendar.get(Calendar.MONTH) + 1;
        String currentMonthText = currentMonth < 10 ? "0" + currentMonth : "" + currentMonth;
        String currentYearMonth = BankCardFormProxy.this.calendar.get(Calendar.YEAR) + currentMonthText;
        // a date before the current month falls back to the current month
        if (Integer.parseInt(yearText + monthText) < Integer.parseInt(currentYearMonth)) {
          BankCardFormProxy.this.expiryView.setText(String.format(Locale.getDefault(), Res.StringRes.EXPIRY_FORMAT, new Object[] { currentMonthText, Integer.valueOf(BankCardFormProxy.this.calendar.get(Calendar.YEAR)) }));
        } else {
          BankCardFormProxy.this.expiryView.setText(String.format(Locale.getDefault(), Res.StringRes.EXPIRY_FORMAT, new Object[] { monthText, yearText }));
        }
      }
    });
  }
  
  /**
   * Enables the next button only when the form passes isFormValid and the SMS code, with spaces
   * removed, is non-empty.
   */
  private void updateNextButton()
  {
    String smsCode = this.smsInput.getText().toString().replace(" ", "");
    if ((isFormValid()) && (!CommonUtils.isEmpty(smsCode))) {
      this.nextButton.setEnabled(true);
    } else {
      this.nextButton.setEnabled(false);
    }
  }
  
  /**
   * Uses the same visibility branches as isFormValid, but a running countdown first forces the
   * button off. If either layout is INVISIBLE, no branch matches and the button keeps its current
   * state.
   */
  private void updateSubmitButton()
  {
    String cardNo = this.cardNumberInput.getText().toString().replace(" ", "");
    String cvv2 = this.cvv2Input.getText().toString().replace(" ", "");
    String expiry = this.expiryView.getText().toString().replace(" ", "");
    if (!this.smsTimer.isFinish()) {
      this.submitButton.setEnabled(false);
    } else if (View.GONE == this.cardNumberInput.getVisibility()) {
      this.submitButton.setEnabled(true);
    } else if ((this.idLayout.getVisibility() == View.VISIBLE) && (this.cvv2Layout.getVisibility() == View.GONE)) {
      if ((FormValidator.isValidNumber(cardNo)) && (cvv2.length() == 3)) {
        this.submitButton.setEnabled(true);
      } else {
        this.submitButton.setEnabled(false);
      }
    } else if ((this.idLayout.getVisibility() == View.VISIBLE) && (this.cvv2Layout.getVisibility() == View.VISIBLE)) {
      if ((FormValidator.isValidNumber(cardNo)) && (cvv2.length() == 3) && (!CommonUtils.isEmpty(expiry))) {
        this.submitButton.setEnabled(true);
      } else {
        this.submitButton.setEnabled(false);
      }
    } else if ((this.idLayout.getVisibility() == View.GONE) && (this.cvv2Layout.getVisibility() == View.VISIBLE)) {
      this.submitButton.setEnabled((FormValidator.isValidNumber(cardNo)) && (!CommonUtils.isEmpty(expiry)));
    } else if ((this.idLayout.getVisibility() == View.GONE) && (this.cvv2Layout.getVisibility() == View.GONE)) {
      if (FormValidator.isValidNumber(cardNo)) {
        this.submitButton.setEnabled(true);
      } else {
        this.submitButton.setEnabled(false);
      }
    }
  }
  
  /**
   * If either layout is INVISIBLE, none of the visibility pairs match and the method falls through
   * to false.
   */
  private boolean isFormValid()
  {
    String cardNo = this.cardNumberInput.getText().toString().replace(" ", "");
    String cvv2 = this.cvv2Input.getText().toString().replace(" ", "");
    String expiry = this.expiryView.getText().toString().replace(" ", "");
    // A hidden card number input needs no input at all. When the id row is shown, cvv2Input must be
    // exactly 3 characters. When the cvv2 row is shown, the expiry text must be non-empty. In every
    // other case the card number must pass FormValidator.
    if (View.GONE == this.cardNumberInput.getVisibility()) {
      return true;
    }
    if ((this.idLayout.getVisibility() == View.VISIBLE) && (this.cvv2Layout.getVisibility() == View.GONE))
    {
      if ((FormValidator.isValidNumber(cardNo)) && (cvv2.length() == 3)) {
        return true;
      }
      return false;
    }
    if ((this.idLayout.getVisibility() == View.VISIBLE) && (this.cvv2Layout.getVisibility() == View.VISIBLE))
    {
      if ((FormValidator.isValidNumber(cardNo)) && (cvv2.length() == 3) && (!CommonUtils.isEmpty(expiry))) {
        return true;
      }
      return false;
    }
    if ((this.idLayout.getVisibility() == View.GONE) && (this.cvv2Layout.getVisibility() == View.GONE))
    {
      if (FormValidator.isValidNumber(cardNo)) {
        return true;
      }
      return false;
    }
    if ((this.idLayout.getVisibility() == View.GONE) && (this.cvv2Layout.getVisibility() == View.VISIBLE))
    {
      if ((FormValidator.isValidNumber(cardNo)) && (!CommonUtils.isEmpty(expiry))) {
        return true;
      }
      return false;
    }
    return false;
  }
  
  // Index 6 of the flags shows the cvv2 row, index 5 the id row.
  private boolean updateLayoutVisibility(String flags)
  {
    // For example, "0000011" shows both rows, "000001" shows only the id row, and null or a string
    // shorter than 6 hides both.
    boolean cvv2Shown = false;
    if ((flags != null) && (flags.length() >= 7) && (flags.charAt(6) == '1'))
    {
      this.cvv2Layout.setVisibility(View.VISIBLE);
      cvv2Shown = true;
    }
    else
    {
      this.cvv2Layout.setVisibility(View.GONE);
    }
    if ((flags != null) && (flags.length() >= 6) && (flags.charAt(5) == '1'))
    {
      this.idLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      this.idLayout.setVisibility(View.GONE);
    }
    return cvv2Shown;
  }
  
  /**
   * Each tick disables submit and shows the whole seconds left; 59500 ms becomes 59.
   */
  SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick()
  {
    @Override
    public void onTick(long millisUntilFinished)
    {
      BankCardFormProxy.this.submitButton.setEnabled(false);
      BankCardFormProxy.this.submitButton.setText(String.format(Locale.getDefault(), Res.StringRes.SMS_COUNTDOWN, new Object[] { Long.valueOf(millisUntilFinished / 1000L) }));
    }
    
    @Override
    public void onFinish()
    {
      // On finish the normal checks decide the button state instead of enabling it outright, then
      // the label is restored.
      BankCardFormProxy.this.updateSubmitButton();
      BankCardFormProxy.this.submitButton.setText(Res.StringRes.GET_SMS_CODE);
    }
  };
}
