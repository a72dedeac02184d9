/*
 * Pairs an account rule string with a notification object in a registration payload that Gson maps
 * under the keys accountRule and notification.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRegister {

    @SerializedName("accountRule")
    private String accountRule;

    @Expose
    @SerializedName("notification")
    private NotificationObject notification;


    public String getAccountRule() {
        return accountRule;
    }

    public UserRegister(String accountRule, NotificationObject notification) {
        this.accountRule = accountRule;
        this.notification = notification;
    }

    public void setAccountRule(String accountRule) {
        this.accountRule = accountRule;
    }

    public NotificationObject getNotification() {
        return notification;
    }

    public void setNotification(NotificationObject notification) {
        this.notification = notification;
    }
}
