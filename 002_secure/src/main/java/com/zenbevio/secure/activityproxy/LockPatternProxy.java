/*
 * Runs the gesture-pattern screen in a mode taken from the SIGNCODE_EXTRA_ACTION extra. In VERIFY
 * mode, a drawn pattern is checked through PatternCheckCallback, and the forgot link starts the
 * PayAuthIdCard proxy (request 2) and then PayAuthSms (request 3), after which the screen switches
 * to FOUND. In SET and FOUND modes, the user draws twice, and a matching second draw is saved with
 * an identity number through PatternSetCallback. onResume closes the screen when the bound-card
 * list is empty or lacks the selected card.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.LockPatternLayout;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SdkCleaner;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternUtils;
import com.zenbevio.secure.widget.LockPatternView;

import java.util.Iterator;
import java.util.List;

public class LockPatternProxy extends BaseActivityProxy
        implements OnClickListener, LockPatternView.OnPatternListener
{
    /**
     * patternView and action are package-visible because PatternCheckCallback clears the pattern
     * and reads the action.
     */
    LockPatternView patternView;
    String action;
    private LockIndicator indicator;
    private TextView actionView;
    private BankCard selectedCard;
    private PayContext payContext;
    /**
     * firstPattern holds the string form of the first draw, which the second draw is compared
     * against.
     */
    private String firstPattern;
    /**
     * patternStep is 0 before the first accepted draw and 1 after it. A mismatch sets it back to
     * 0.
     */
    private int patternStep = 0;

    /**
     * idNo is filled only for flagPayProduct "1", from the launch intent or from the request 2
     * result.
     */
    private String idNo;
    private String mode;
    private TextView titleView;
    private OrderInfo orderInfo;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        setContentLayout(new LockPatternLayout(this.activity));
        this.payContext = SdkCleaner.getPayContext(this.activity.sessionKey);
        this.orderInfo = payContext.getOrderInfo();
        this.action = this.activity.getIntent().getStringExtra("SIGNCODE_EXTRA_ACTION");
        if (this.orderInfo.flagPayProduct.equals("1"))
        {
            // For product "1", the identity value comes with the launch intent. Other products
            // take it from payConfig.currentCard when the pattern is saved.
            this.idNo = this.activity.getIntent().getStringExtra("intent_id_no");
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {

    }

    @Override
    public void onResume()
    {
        // The selected card is read again from the intent on every resume.
        this.selectedCard = ((BankCard)this.activity.getIntent().getParcelableExtra("SIGNCODE_SELECT_CARD"));
        if ((this.payContext == null) || (this.payContext.getPayConfig() == null)) return;

        PayConfig localPayConfig = SdkCleaner.getPayContext(this.activity.sessionKey).getPayConfig();

        List localList = localPayConfig.bankCards;
        // An empty list finishes the screen. A null list skips both this and the membership check
        // below.
        if ((localList != null) && (localList.isEmpty())) {
            finish();
            return;
        }

        // Without a selected card, the screen stays open whatever the list holds.
        if ((this.selectedCard == null) || (localList == null)) return;

        // close when the selected card is no longer bound
        boolean flag = false;
        Iterator localIterator = localList.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                if (!flag)
                    finish();
                return;
            }
            // Cards are matched by agreementNo, which must be non-null on the selected card.
            if (this.selectedCard.agreementNo.equals(((BankCard)localIterator.next()).agreementNo)) {
                flag = true;
                return;
            }
        }
    }


    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i)
    {
        // -1 is Activity.RESULT_OK. After PayAuthIdCard succeeds, product "1" takes the returned
        // intent_id_no as idNo, and PayAuthSms is then started as request 3.
        if ((resultCode == -1) && (requestCode == 2)) {
            Intent localIntent = new Intent(this.activity, BaseActivity.class);
            if (this.orderInfo.flagPayProduct.equals("1")) {
                this.idNo = i.getStringExtra("intent_id_no");
            }
            localIntent.putExtra("activity_proxy", "PayAuthSms");
            startActivityForResult(localIntent, 3);
        } else if ((resultCode == -1) && (requestCode == 3)) {
            // A successful SMS step switches to FOUND, so the next two draws set a new pattern.
            setMode("FOUND");
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        return false;
    }

    @Override
    public void onPause()
    {

    }


    private void initViews()
    {
        this.patternView = ((LockPatternView)findViewById(ResIds.lockPatternView));
        this.patternView.setOnPatternListener(this);
        this.indicator = ((LockIndicator)findViewById(ResIds.lockIndicator));
        this.titleView = ((TextView)findViewById(ResIds.patternTitleText));
        this.actionView = ((TextView)findViewById(ResIds.forgotPatternText));

        // setMode calls equals on the action, so a missing SIGNCODE_EXTRA_ACTION extra throws
        // here.
        setMode(this.action);
        this.actionView.setOnClickListener(this);
    }

    private void setMode(String paramString)
    {
        // Both the indicator and the drawing view are cleared on every mode change.
        this.indicator.clearPattern();
        this.patternView.clearPattern();
        this.mode = paramString;
        // Only VERIFY hides the indicator and shows the forgot link. Every other value gets the
        // set-pattern UI with the back control visible.
        if (this.mode.equals("VERIFY"))
        {
            this.indicator.setVisibility(View.GONE);
            this.titleView.setText(Strings.verifyPatternHint);
            this.actionView.setVisibility(View.VISIBLE);
            setTitle((CharSequence) CommonUtils.getString(this.activity, "ll_title"));
            setTitleLogo(CommonUtils.getDrawable(this.activity, "ll_title_logo"));
            return;
        }
        this.indicator.setVisibility(View.VISIBLE);
        this.titleView.setText(Strings.setPatternHint);
        this.actionView.setVisibility(View.GONE);
        setTitle((CharSequence) Strings.setPatternTitle);
        setBackVisibility(0);
    }

    public void onClick(View paramView)
    {
        // The forgot link opens PayAuthIdCard. Its result returns through onActivityResult with
        // request code 2.
        if (paramView.getId() == ResIds.forgotPatternText)
        {
            Intent localIntent = new Intent(this.activity, BaseActivity.class);
            localIntent.putExtra("activity_proxy", "PayAuthIdCard");
            startActivityForResult(localIntent, 2);
        }
    }

    public void onPatternCellAdded(List paramList)
    {
    }

    public void onPatternCleared()
    {
    }

    public void onPatternDetected(List paramList)
    {
        // A pattern of fewer than four cells is rejected with a toast. A three-cell draw, for
        // example, neither advances patternStep nor reaches the server.
        if (paramList.size() < 4)
        {
            CommonUtils.showToast(this.activity, Strings.patternTooShort, 0);
            this.patternView.clearPattern();
            return;
        }

        // Any mode other than SET or FOUND is handled as a verification.
        if (("SET".equals(this.mode)) || ("FOUND".equals(this.mode)))
        {
            if (this.patternStep == 0)
            {
                onPatternSet(paramList);
                this.patternStep = (1 + this.patternStep);
                return;
            }
            onPatternConfirm(paramList);
            return;
        }
        onPatternVerify(paramList);
    }

    public void onPatternStart()
    {
    }

    private void onPatternConfirm(List paramList)
    {
        // The two draws are compared by their string forms. On a match, the identity number comes
        // from payConfig.currentCard, or from idNo for product "1", and it is sent with the
        // pattern.
        if (this.firstPattern.equals(LockPatternUtils.patternToString(paramList)))
        {
            this.patternView.clearPattern();
            String idNumber = "";
            if (this.payContext != null)
            {
                PayConfig localPayConfig = this.payContext.getPayConfig();
                if (localPayConfig != null)
                {
                    BankCard localBankCard = localPayConfig.currentCard;
                    if (localBankCard != null) idNumber = localBankCard.idNo;
                }
            }

            // For product "1", idNo replaces the card's number even when idNo is null.
            if (this.orderInfo.flagPayProduct.equals("1")) idNumber = this.idNo;

            new PatternSetCallback(this, this.activity, this.payContext, Strings.savePatternProgress).start(new String[]{this.firstPattern, idNumber});
        } else {
            CommonUtils.showToast(this.activity, Strings.patternMismatch, 0);
            // On a mismatch, the user starts again from the first draw and both views are cleared.
            this.patternStep = 0;
            this.indicator.clearPattern();
            this.patternView.clearPattern();
            return;
        }
    }

    private void onPatternSet(List paramList)
    {
        // The first draw is stored as a string and rebuilt with stringToPattern to be shown on the
        // indicator.
        this.firstPattern = LockPatternUtils.patternToString(paramList);
        this.titleView.setText(Strings.confirmPatternHint);
        this.indicator.setPattern(LockPatternUtils.stringToPattern(this.firstPattern));
        this.indicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
        this.patternView.clearPattern();
    }

    private void onPatternVerify(List paramList)
    {
        String str = LockPatternUtils.patternToString(paramList);
        // The same string is given to the callback for its result and passed as the task argument.
        new PatternCheckCallback(this, this.activity, this.payContext, Strings.verifyPatternProgress, str).start(new String[]{str});
    }
}
