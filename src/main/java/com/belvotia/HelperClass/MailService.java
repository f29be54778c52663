/*
 * Sends one plain-text mail on a background thread and reports the result on the main thread. The
 * constructor only stores the activity and the message parts. execute() runs doInBackground, whose
 * true or false result goes to onPostExecute, which either finishes the activity or leaves it open
 * with a retry toast.
 */
package com.belvotia.HelperClass;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text mail over SMTP (no auth, no TLS) in the background, then tells the user the
 * outcome: once sent, the calling screen closes; if not, it stays so the user can send again.
 */
public class MailService extends AsyncTask<Void, Void, Boolean> {
    private static final String FROM = "app@belvotia.example";
    private final Activity activity;
    private final String to, subject, body;

    public MailService(Activity activity, String to, String subject, String body) {
        this.activity = activity;
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Properties props = new Properties();
        // Host and port come from JVM system properties, falling back to a loopback host and a
        // fixed port when unset. The tests start their SMTP listener on the port named by the same
        // property.
        props.put("mail.smtp.host", System.getProperty("belvotia.smtp.host", "127.0.0.1"));
        props.put("mail.smtp.port", System.getProperty("belvotia.smtp.port", "3025"));
        // Both timeouts are in milliseconds, so a send that can't connect, or stalls, fails after
        // about ten seconds with a MessagingException instead of holding the task.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            message.setFrom(new InternetAddress(FROM));
            // InternetAddress.parse accepts a comma-separated list, so "to" may name several
            // recipients. A malformed address throws AddressException, a MessagingException, so
            // the method returns false.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
            return true;
        } catch (MessagingException e) {
            Log.e("MailService", "send failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        Log.d("MailService", "mail to " + to + " from " + activity.getLocalClassName() + " sent: " + sent);
        if (sent) {
            activity.finish();
            Toast.makeText(activity, "Request Send successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Request not sent! Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
