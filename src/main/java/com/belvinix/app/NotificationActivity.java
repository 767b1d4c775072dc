package com.belvinix.app;

/**
 * Opened from the push notification: shows the post that it carries, under the same extras as
 * PostActivity.
 */
public class NotificationActivity extends PostActivity {
}
