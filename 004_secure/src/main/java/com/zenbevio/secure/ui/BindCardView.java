/*
 * Builds a whole form screen in code, with no layout XML: a TitleBar on top, then a ScrollView
 * whose single vertical column receives every row in the order the constructor adds them. Each
 * private create method builds one horizontal row, styles it from FormDimens, FormColors and
 * ResourceHelper, and returns it for the constructor to append, so moving a row on screen means
 * moving its addView call. The class keeps no fields; widgets that other code must fill or toggle
 * get ids from ResIds, and most value texts, the note and the hint are left empty for that code to
 * set. Several pieces start hidden or disabled (the CVV and error rows, the hint link, the
 * ID-number icon, both buttons), and nothing in this class changes them later.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;

public class BindCardView
  extends LinearLayout
{
  public BindCardView(Context context)
  {
    super(context);
    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(ResourceHelper.colorByName(context, "ll_bg_activity"));
    // The title bar is added outside the ScrollView, so it stays fixed while only the rows below
    // it scroll.
    addView(new TitleBar(context));
    ScrollView scrollView = new ScrollView(context);
    // WRAP_CONTENT height inside the vertical parent lets the scroll area grow with its content up
    // to the space left under the title bar, after which it scrolls.
    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    scrollView.setScrollBarStyle(8);
    addView(scrollView);
    // A ScrollView accepts only one direct child, so every row goes into this column rather than
    // into the ScrollView itself.
    LinearLayout content = new LinearLayout(context);
    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    content.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(content);
    // The first row is a fixed-height white strip with a label and a value side by side.
    content.addView(createLabelValueRow(context));
    View topDivider = new View(context);
    // A 1dp grey rule under the top strip; the same rule is repeated under each section header
    // below.
    topDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToPx(context, 1.0F)));
    topDivider.setBackgroundColor(Color.parseColor("#d7d7d7"));
    content.addView(topDivider);
    TextView peopleHeader = new TextView(context);
    LinearLayout.LayoutParams peopleHeaderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Margins are left sideMargin, top sectionSpacing, right 0 and bottom 10dp, so the header sits
    // indented below a gap and close to its divider.
    peopleHeaderParams.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToScaledPx(context, FormDimens.sectionSpacing), 0, ResourceHelper.dpToPx(context, 10.0F));
    peopleHeader.setLayoutParams(peopleHeaderParams);
    // FormColors values are hex strings parsed on every use; Color.parseColor throws
    // IllegalArgumentException for an unparsable string, which would fail the whole constructor.
    peopleHeader.setTextColor(Color.parseColor(FormColors.primaryText));
    peopleHeader.setText(FormStrings.peopleSectionTitle);
    // Text sizes are converted to pixels first and passed with COMPLEX_UNIT_PX, so the platform
    // applies no further scaling to them.
    peopleHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    peopleHeader.setBackgroundDrawable(null);
    // The section icon is drawn as a left compound drawable 5dp from the text, so no separate
    // ImageView is needed.
    peopleHeader.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.drawableByName(context, "ll_people"), null, null, null);
    peopleHeader.setCompoundDrawablePadding(ResourceHelper.dpToPx(context, 5.0F));
    peopleHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    content.addView(peopleHeader);
    View peopleDivider = new View(context);
    peopleDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToPx(context, 1.0F)));
    peopleDivider.setBackgroundColor(Color.parseColor("#d7d7d7"));
    content.addView(peopleDivider);
    // Three read-only rows follow, all sharing the weighted-label layout described at
    // createAmountRow.
    content.addView(createAmountRow(context));
    content.addView(createDetailRow(context));
    content.addView(createInfoRow(context));
    // The second section header is built exactly like the first, differing only in its text and
    // icon name.
    TextView cardHeader = new TextView(context);
    LinearLayout.LayoutParams cardHeaderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    cardHeaderParams.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToScaledPx(context, FormDimens.sectionSpacing), 0, ResourceHelper.dpToPx(context, 10.0F));
    cardHeader.setLayoutParams(cardHeaderParams);
    cardHeader.setTextColor(Color.parseColor(FormColors.primaryText));
    cardHeader.setText(FormStrings.cardSectionTitle);
    cardHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    cardHeader.setBackgroundDrawable(null);
    cardHeader.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.drawableByName(context, "ll_card"), null, null, null);
    cardHeader.setCompoundDrawablePadding(ResourceHelper.dpToPx(context, 5.0F));
    cardHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    content.addView(cardHeader);
    View cardDivider = new View(context);
    cardDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToPx(context, 1.0F)));
    cardDivider.setBackgroundColor(Color.parseColor("#d7d7d7"));
    content.addView(cardDivider);
    // The card section opens with the bold value row, followed by a note whose text is empty here
    // and is set elsewhere through its id.
    content.addView(createBoldValueRow(context));
    TextView boldValueNote = new TextView(context);
    LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // MATCH_PARENT width with equal side margins plus RIGHT gravity puts the note's text under the
    // right edge of the value row above it.
    noteParams.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), 0, ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), 0);
    boldValueNote.setLayoutParams(noteParams);
    boldValueNote.setTextColor(Color.parseColor(FormColors.secondaryText));
    boldValueNote.setGravity(Gravity.RIGHT);
    boldValueNote.setId(ResIds.boldValueNote);
    content.addView(boldValueNote);
    // The framed rows follow in a fixed order: error, CVV, ID number, SMS code, then the hint
    // line; the error and CVV rows are GONE rather than INVISIBLE, so they take no space until
    // shown.
    content.addView(createErrorRow(context));
    content.addView(createCvvRow(context));
    content.addView(createIdNumberRow(context));
    content.addView(createSmsCodeRow(context));
    content.addView(createHintRow(context));
    Button submitButton = new Button(context);
    // The submit button uses the same rowHeight and side margins as the framed input rows, so it
    // lines up with them; 26dp above separates it from the hint line and 20dp below keeps it off
    // the bottom edge.
    LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight));
    submitParams.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, 26.0F), ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, 20.0F));
    submitButton.setLayoutParams(submitParams);
    submitButton.setBackgroundDrawable(ResourceHelper.drawableByCode(context, 300103));
    // It starts disabled, and nothing in this class enables it.
    submitButton.setEnabled(false);
    submitButton.setTextColor(ResourceHelper.buttonTextColor(context));
    submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.buttonTextSize));
    submitButton.setText(FormStrings.submitText);
    submitButton.setId(ResIds.submitButton);
    content.addView(submitButton);
  }
  
  private View createAmountRow(Context context)
  {
    // Builds a read-only line: the label gets width 0 and weight 1, so it absorbs all leftover
    // width and pushes the wrap-content value to the right edge. The value has no text here and is
    // reached through ResIds.amountValue. Margins are sideMargin on both sides and sectionSpacing
    // on top with none below, so gaps between stacked rows come only from each row's top margin.
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(ResourceHelper.dpToPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, FormDimens.sectionSpacing), ResourceHelper.dpToPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0F;
    label.setLayoutParams(params);
    label.setTextColor(Color.parseColor(FormColors.secondaryText));
    label.setText(FormStrings.amountLabel);
    TextView value = new TextView(context);
    value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    value.setTextColor(Color.parseColor(FormColors.primaryText));
    value.setId(ResIds.amountValue);
    row.addView(label);
    row.addView(value);
    return row;
  }
  
  private View createBoldValueRow(Context context)
  {
    // Same layout as createAmountRow, except the value is drawn in the default bold typeface.
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(ResourceHelper.dpToPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, FormDimens.sectionSpacing), ResourceHelper.dpToPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0F;
    label.setLayoutParams(params);
    label.setTextColor(Color.parseColor(FormColors.secondaryText));
    label.setText(FormStrings.boldValueLabel);
    TextView value = new TextView(context);
    value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    value.setTextColor(Color.parseColor(FormColors.primaryText));
    value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    value.setId(ResIds.boldValue);
    row.addView(label);
    row.addView(value);
    return row;
  }
  
  /**
   * A framed field with a fixed-width label and the input. It is created GONE.
   */
  private View createCvvRow(Context context)
  {
    LinearLayout row = new LinearLayout(context);
    // Height is the shared rowHeight, so this row, the error, ID-number and SMS rows and the
    // submit button all match in height.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight));
    params.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToScaledPx(context, FormDimens.rowSpacing), ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    // Taking its children's drawable states lets the row's frame drawable react when the input
    // inside gains focus or is pressed.
    row.setAddStatesFromChildren(true);
    row.setBackgroundDrawable(ResourceHelper.drawableByCode(context, 300102));
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setId(ResIds.cvvRow);
    row.setVisibility(View.GONE);
    TextView label = new TextView(context);
    // The fixed labelWidth keeps labels aligned across the framed rows; the input's MATCH_PARENT
    // width then takes whatever width remains.
    label.setLayoutParams(new LinearLayout.LayoutParams(ResourceHelper.dpToScaledPx(context, FormDimens.labelWidth), LinearLayout.LayoutParams.MATCH_PARENT));
    label.setGravity(Gravity.CENTER_VERTICAL);
    label.setPadding(ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0, 0, 0);
    label.setTextColor(Color.parseColor(FormColors.primaryText));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    label.setText(FormStrings.cvvLabel);
    InputEditText input = new InputEditText(context);
    input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Clearing the input's own background leaves only the row's frame visible around it.
    input.setBackgroundDrawable(null);
    input.setHint(FormStrings.cvvHint);
    // The filter caps input at 3 characters and also cuts pasted text to 3. The
    // transformation masks the digits.
    input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
    input.setSingleLine(true);
    input.setId(ResIds.cvvInput);
    input.setInputType(InputType.TYPE_CLASS_NUMBER);
    // The password transformation is applied last because setSingleLine and setInputType can each
    // install a single-line transformation that would replace it.
    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
    row.addView(label);
    row.addView(input);
    return row;
  }
  
  private View createDetailRow(Context context)
  {
    // Same layout as createAmountRow; unlike the other read-only rows, its value starts with
    // FormStrings.detailDefaultValue instead of being empty.
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(ResourceHelper.dpToPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, FormDimens.sectionSpacing), ResourceHelper.dpToPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0F;
    label.setLayoutParams(params);
    label.setTextColor(Color.parseColor(FormColors.secondaryText));
    label.setText(FormStrings.detailLabel);
    TextView value = new TextView(context);
    value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    value.setTextColor(Color.parseColor(FormColors.primaryText));
    value.setId(ResIds.detailValue);
    value.setText(FormStrings.detailDefaultValue);
    row.addView(label);
    row.addView(value);
    return row;
  }
  
  private View createErrorRow(Context context)
  {
    // Uses the framed-row shape of the CVV row, but its right side is a plain TextView, so it only
    // displays text and never accepts input.
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight));
    params.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToScaledPx(context, FormDimens.rowSpacing), ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setAddStatesFromChildren(true);
    row.setBackgroundDrawable(ResourceHelper.drawableByCode(context, 300102));
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setVisibility(View.GONE);
    row.setId(ResIds.errorRow);
    TextView label = new TextView(context);
    label.setLayoutParams(new LinearLayout.LayoutParams(ResourceHelper.dpToScaledPx(context, FormDimens.labelWidth), LinearLayout.LayoutParams.MATCH_PARENT));
    label.setGravity(Gravity.CENTER_VERTICAL);
    label.setPadding(ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0, 0, 0);
    label.setTextColor(Color.parseColor(FormColors.primaryText));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    label.setText(FormStrings.errorLabel);
    TextView value = new TextView(context);
    // The value fills the rest of the row and is vertically centered like the label, so both texts
    // sit at the same height in the frame.
    value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    value.setGravity(Gravity.CENTER_VERTICAL);
    value.setTextColor(ResourceHelper.colorByName(context, "ll_stand_blue_color"));
    value.setBackgroundDrawable(null);
    value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    value.setId(ResIds.errorValue);
    row.addView(label);
    row.addView(value);
    return row;
  }
  
  private View createHintRow(Context context)
  {
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(ResourceHelper.dpToPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, FormDimens.sectionSpacing), ResourceHelper.dpToPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setOrientation(LinearLayout.HORIZONTAL);
    // Only the link inside starts hidden.
    row.setVisibility(View.VISIBLE);
    // The hint takes all width not used by the link; while the link is GONE the hint spans the
    // whole row, and long hint text wraps within that width instead of pushing the link off.
    TextView hint = new TextView(context);
    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0F;
    hint.setLayoutParams(params);
    hint.setBackgroundDrawable(null);
    hint.setTextColor(Color.parseColor("#666666"));
    hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.smallTextSize));
    hint.setId(ResIds.hintText);
    TextView link = new TextView(context);
    link.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    link.setBackgroundDrawable(null);
    link.setTextColor(ResourceHelper.colorByName(context, "ll_stand_blue_color"));
    link.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.smallTextSize));
    link.setText(FormStrings.hintLinkText);
    link.setId(ResIds.hintLink);
    link.setVisibility(View.GONE);
    row.addView(hint);
    row.addView(link);
    return row;
  }
  
  private View createIdNumberRow(Context context)
  {
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight));
    params.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToScaledPx(context, FormDimens.rowSpacing), ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setAddStatesFromChildren(true);
    row.setBackgroundDrawable(ResourceHelper.drawableByCode(context, 300102));
    row.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    label.setLayoutParams(new LinearLayout.LayoutParams(ResourceHelper.dpToScaledPx(context, FormDimens.labelWidth), LinearLayout.LayoutParams.MATCH_PARENT));
    label.setGravity(Gravity.CENTER_VERTICAL);
    label.setPadding(ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0, 0, 0);
    label.setTextColor(Color.parseColor(FormColors.primaryText));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    label.setText(FormStrings.idNumberLabel);
    InputEditText input = new InputEditText(context);
    // Width 0 with weight 1 lets the input shrink to leave room for the icon on its right; while
    // the icon is GONE the input reaches the frame's right edge.
    LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    inputParams.weight = 1.0F;
    input.setLayoutParams(inputParams);
    input.setBackgroundDrawable(null);
    input.setHint(FormStrings.idNumberHint);
    // Accepts at most 13 characters.
    input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
    input.setSingleLine(true);
    input.setId(ResIds.idNumberInput);
    // The phone input class brings up a dial-pad style keyboard offering digits and phone symbols
    // rather than a full keyboard.
    input.setInputType(InputType.TYPE_CLASS_PHONE);
    ImageView icon = new ImageView(context);
    // The icon is 20dp tall and vertically centered in the taller row, with innerPadding on its
    // right so it stays clear of the frame edge.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResourceHelper.dpToPx(context, 20.0F));
    iconParams.gravity = Gravity.CENTER_VERTICAL;
    icon.setLayoutParams(iconParams);
    icon.setPadding(0, 0, ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0);
    icon.setImageDrawable(ResourceHelper.drawableByCode(context, 300104));
    icon.setId(ResIds.idNumberIcon);
    icon.setVisibility(View.GONE);
    row.addView(label);
    row.addView(input);
    row.addView(icon);
    return row;
  }
  
  private View createInfoRow(Context context)
  {
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(ResourceHelper.dpToPx(context, FormDimens.sideMargin), ResourceHelper.dpToPx(context, FormDimens.sectionSpacing), ResourceHelper.dpToPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0F;
    label.setLayoutParams(params);
    label.setTextColor(Color.parseColor(FormColors.secondaryText));
    label.setText(FormStrings.infoLabel);
    TextView value = new TextView(context);
    value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    value.setTextColor(Color.parseColor(FormColors.primaryText));
    value.setId(ResIds.infoValue);
    row.addView(label);
    row.addView(value);
    return row;
  }
  
  private View createLabelValueRow(Context context)
  {
    LinearLayout row = new LinearLayout(context);
    // A fixed 60dp strip. Its children fill the height, and CENTER gravity centers their text
    // within it.
    row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToPx(context, 60.0F)));
    // The white background sets this strip apart from the activity background color used for the
    // rest of the screen.
    row.setBackgroundResource(android.R.color.white);
    row.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Label and value both wrap their width and carry the same left margin, so they sit together
    // at the left rather than spreading across the strip.
    labelParams.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0, 0, 0);
    label.setLayoutParams(labelParams);
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.parseColor(FormColors.secondaryText));
    label.setText(FormStrings.headerLabel);
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    TextView value = new TextView(context);
    LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    valueParams.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0, 0, 0);
    value.setLayoutParams(valueParams);
    value.setGravity(Gravity.CENTER);
    value.setTextColor(Color.parseColor(FormColors.primaryText));
    value.setId(ResIds.headerValue);
    value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    row.addView(label);
    row.addView(value);
    return row;
  }
  
  private View createSmsCodeRow(Context context)
  {
    // Unlike the other framed rows, the outer row has no frame; the frame and the child-state
    // tracking sit on inputBox, which takes the width left after the fixed 88dp send button.
    LinearLayout row = new LinearLayout(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight));
    params.setMargins(ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), ResourceHelper.dpToScaledPx(context, FormDimens.rowSpacing), ResourceHelper.dpToScaledPx(context, FormDimens.sideMargin), 0);
    row.setLayoutParams(params);
    row.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout inputBox = new LinearLayout(context);
    params = new LinearLayout.LayoutParams(0, ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight));
    params.weight = 1.0F;
    inputBox.setLayoutParams(params);
    inputBox.setAddStatesFromChildren(true);
    inputBox.setBackgroundDrawable(ResourceHelper.drawableByCode(context, 300102));
    inputBox.setOrientation(LinearLayout.HORIZONTAL);
    TextView label = new TextView(context);
    label.setLayoutParams(new LinearLayout.LayoutParams(ResourceHelper.dpToScaledPx(context, FormDimens.labelWidth), LinearLayout.LayoutParams.MATCH_PARENT));
    label.setGravity(Gravity.CENTER_VERTICAL);
    label.setPadding(ResourceHelper.dpToScaledPx(context, FormDimens.innerPadding), 0, 0, 0);
    label.setTextColor(Color.parseColor(FormColors.primaryText));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    label.setText(FormStrings.smsCodeLabel);
    InputSmsEditText smsInput = new InputSmsEditText(context);
    // The code field has width 0 and weight 1 inside the box, so it fills the box after the
    // fixed-width label; the 8dp right padding keeps its text off the frame edge.
    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    smsInput.setLayoutParams(params);
    smsInput.setPadding(0, 0, ResourceHelper.dpToPx(context, 8.0F), 0);
    smsInput.setBackgroundDrawable(null);
    smsInput.setHint(FormStrings.smsCodeHint);
    smsInput.setSingleLine(true);
    smsInput.setId(ResIds.smsCodeInput);
    inputBox.addView(label);
    inputBox.addView(smsInput);
    Button sendButton = new Button(context);
    sendButton.setLayoutParams(new LinearLayout.LayoutParams(ResourceHelper.dpToPx(context, 88.0F), ResourceHelper.dpToScaledPx(context, FormDimens.rowHeight)));
    sendButton.setBackgroundDrawable(ResourceHelper.drawableByCode(context, 300103));
    sendButton.setEnabled(false);
    sendButton.setTextColor(ResourceHelper.buttonTextColor(context));
    sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.textSize));
    sendButton.setText(FormStrings.smsCodeButtonText);
    sendButton.setId(ResIds.smsCodeButton);
    // The send button starts disabled like the submit button, and its padding is cleared so its
    // text has the full 88dp width.
    sendButton.setPadding(0, 0, 0, 0);
    row.addView(inputBox);
    row.addView(sendButton);
    return row;
  }
}
