// Stand-in for the chat vendor's messaging screen (no registry here serves it). No chat service is
// reached: show opens this plain screen, which names the engines it was given.
package zendesk.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.chat.ChatEngine;

public class MessagingActivity extends Activity {
    private static final String EXTRA_ENGINES = "engines";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Messaging: " + getIntent().getStringExtra(EXTRA_ENGINES));
        setContentView(textView);
    }

    public static class Builder {
        private final StringBuilder engines = new StringBuilder();

        public Builder withEngines(ChatEngine... chatEngines) {
            for (ChatEngine engine : chatEngines) {
                engines.append(engines.length() == 0 ? "" : ", ").append(engine.getName());
            }
            return this;
        }

        public void show(Context context) {
            context.startActivity(new Intent(context, MessagingActivity.class).putExtra(EXTRA_ENGINES, engines.toString()));
        }
    }
}
