/*
 * Shows a scrollable help screen built entirely in code. It has three bordered sections, each an
 * image above a yellow block of resource text, followed by a privacy-policy text rendered from
 * HTML with tappable links. A vertical LinearLayout inside a ScrollView holds them in that order,
 * so content taller than the screen scrolls.
 */
package jp.co.briravex.android.game.drfish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DrFishHelp extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one params object is shared by most views below: full parent width and a height
        // that fits the content.
        ViewGroup.LayoutParams lparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Most children use the application context; only the scroll view and the link text are
        // built on the activity.
        Context context = getApplicationContext();
        // A ScrollView takes a single child, so every section goes into layoutRoot instead.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(lparam);
        setContentView(scrollView);
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setLayoutParams(lparam);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layoutRoot);
        // Help section 1
        LinearLayout layoutDraw1 = new LinearLayout(context);
        layoutDraw1.setLayoutParams(lparam);
        layoutDraw1.setOrientation(LinearLayout.VERTICAL);
        layoutDraw1.setBackgroundResource(R.drawable.shape_border_white);
        // Image
        ImageView image1 = new ImageView(context);
        image1.setImageResource(R.drawable.drfish_help1);
        layoutDraw1.addView(image1);
        // Text
        TextView textView1 = new TextView(context);
        textView1.setLayoutParams(lparam);
        // Size 24 is in scaled pixels, the unit this setter uses.
        textView1.setTextSize(24);
        textView1.setTextColor(Color.BLACK);
        textView1.setBackgroundColor(Color.YELLOW);
        String help1 = getResources().getString(R.string.help1);
        textView1.setText(help1);
        layoutDraw1.addView(textView1);
        // Add
        layoutRoot.addView(layoutDraw1);
        // Help section 2
        LinearLayout layoutDraw2 = new LinearLayout(context);
        layoutDraw2.setLayoutParams(lparam);
        layoutDraw2.setOrientation(LinearLayout.VERTICAL);
        layoutDraw2.setBackgroundResource(R.drawable.shape_border_white);
        // Image
        ImageView image2 = new ImageView(context);
        image2.setImageResource(R.drawable.drfish_help2);
        layoutDraw2.addView(image2);
        // Text
        TextView textView2 = new TextView(context);
        textView2.setLayoutParams(lparam);
        textView2.setTextSize(24);
        textView2.setTextColor(Color.BLACK);
        textView2.setBackgroundColor(Color.YELLOW);
        String help2 = getResources().getString(R.string.help2);
        textView2.setText(help2);
        layoutDraw2.addView(textView2);
        // Add
        layoutRoot.addView(layoutDraw2);
        // Help section 3
        LinearLayout layoutDraw3 = new LinearLayout(context);
        layoutDraw3.setLayoutParams(lparam);
        layoutDraw3.setOrientation(LinearLayout.VERTICAL);
        layoutDraw3.setBackgroundResource(R.drawable.shape_border_white);
        // Image
        ImageView image3 = new ImageView(context);
        image3.setImageResource(R.drawable.drfish_help3);
        layoutDraw3.addView(image3);
        // Text
        TextView textView3 = new TextView(context);
        textView3.setLayoutParams(lparam);
        textView3.setTextSize(24);
        textView3.setTextColor(Color.BLACK);
        textView3.setBackgroundColor(Color.YELLOW);
        String help3 = getResources().getString(R.string.help3);
        textView3.setText(help3);
        layoutDraw3.addView(textView3);
        // Has no background color, and it sits outside the bordered sections. It is made with the
        // activity, not the application context, so a tapped link can start its viewer.
        TextView textView4 = new TextView(this);
        textView4.setLayoutParams(lparam);
        textView4.setTextSize(24);
        textView4.setTextColor(Color.BLACK);
        String privacyPolicy = getResources().getString(R.string.pp);
        // The movement method makes links in the spanned text respond to taps; without it they are
        // drawn but do nothing.
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        // fromHtml turns the resource's markup into spans, so anchors become clickable URL spans.
        CharSequence support = Html.fromHtml(privacyPolicy);
        textView4.setText(support);
        // Add
        layoutRoot.addView(layoutDraw3);
        layoutRoot.addView(textView4);
    }
}
