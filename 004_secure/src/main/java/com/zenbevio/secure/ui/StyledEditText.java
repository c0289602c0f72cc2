/*
 * Gives an EditText one fixed single-line look; each of the three constructors calls constructView
 * after super, so these settings override any matching attributes supplied from XML.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.zenbevio.secure.util.ResourceHelper;

public class StyledEditText
  extends EditText
{
  public StyledEditText(Context context)
  {
    super(context);
    constructView(context);
  }
  
  public StyledEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    constructView(context);
  }
  
  public StyledEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    constructView(context);
  }
  
  private void constructView(Context context)
  {
    setSingleLine();
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.inputTextSize));
    setHintTextColor(Color.parseColor("#cccccc"));
    setTextColor(Color.parseColor("#333333"));
    // The 8dp right padding keeps typed text clear of the right compound drawable set on the next
    // line.
    setPadding(0, 0, ResourceHelper.dpToPx(context, 8.0F), 0);
    setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.drawableByCode(context, 300115), null);
    setBackgroundColor(ResourceHelper.colorByName(context, "ll_edittext_bg"));
  }
}
