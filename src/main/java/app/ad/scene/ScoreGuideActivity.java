/*
 * Every text shown comes from intent extras keyed by GuideAdapter's constants. The screen starts
 * with a title and a rating bar. Each rating change swaps in the praise or feedback texts and
 * rebinds the one action button, whose action is fixed by the rating at that moment. The close
 * button only finishes.
 */
package app.ad.scene;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import b.a.ac.GuideAdapter;

import com.zallalin.game.R;

/**
 * Rating guide opened by GuideAdapter: 4 or 5 stars lead to this app's store page, fewer to a
 * feedback mail.
 */
public class ScoreGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_guide);
        final Intent intent = getIntent();
        final TextView title = findViewById(R.id.score_guide_title);
        final Button button = findViewById(R.id.score_guide_btn);
        RatingBar ratingBar = findViewById(R.id.score_guide_ratingbar);
        title.setText(intent.getStringExtra(GuideAdapter.GUIDE_TITLE));
        // The button has nothing to do until a rating is given.
        button.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // The cut is inclusive: 4.0 counts as praise, while 3.5 goes to feedback.
                final boolean praise = rating >= 4;
                title.setText(intent.getStringExtra(praise ? GuideAdapter.PRAISE_GUIDE : GuideAdapter.FEEDBACK_GUIDE));
                button.setText(intent.getStringExtra(praise ? GuideAdapter.PRAISE_BUTTON : GuideAdapter.FEEDBACK_BUTTON));
                button.setVisibility(View.VISIBLE);
                // Each change replaces the previous listener, so only the latest rating decides
                // what a click does.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (praise) {
                            openStorePage();
                        } else {
                            // The mail address is read from the intent each time the button is
                            // clicked.
                            GuideAdapter.goSystemEmail(ScoreGuideActivity.this, intent.getStringExtra(GuideAdapter.EMAIL_ADDRESS));
                        }
                    }
                });
            }
        });
        findViewById(R.id.score_guide_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openStorePage() {
        try {
            // The market scheme asks a store app to show this package's page; with no such app,
            // the ActivityNotFoundException is only logged and the tap has no visible effect.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Logger.log("no store app: " + e);
        }
    }
}
