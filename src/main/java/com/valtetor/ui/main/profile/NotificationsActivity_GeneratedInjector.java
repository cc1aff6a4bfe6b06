package com.valtetor.ui.main.profile;

public interface NotificationsActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill NotificationsActivity's injected fields.
   */
  void injectNotificationsActivity(NotificationsActivity notificationsActivity);
}
