/*
 * Builds the app's object graph as a tree of components: one application-level object owns a
 * lazily built Retrofit client, and nested activity, fragment, view and service components are
 * created on demand through their builders. Activity and fragment components each expose a
 * ViewModelProvider.Factory backed by a map from view-model class names to providers of assisted
 * factories. Those providers are SwitchingProvider instances that dispatch on an integer id, and
 * each get builds a fresh assisted factory wired to providers of remote service wrappers. Each
 * service wrapper receives a new API interface created from the single shared Retrofit instance.
 * The root must be built with an ApplicationContextModule before any child component can be
 * requested from it.
 */
package com.valtetor.base;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet;
import com.valtetor.data.remote.AddressService;
import com.valtetor.data.remote.AuthorizationService;
import com.valtetor.data.remote.AwardService;
import com.valtetor.data.remote.BasketService;
import com.valtetor.data.remote.BfmService;
import com.valtetor.data.remote.IAddressService;
import com.valtetor.data.remote.IAuthorizationService;
import com.valtetor.data.remote.IAwardService;
import com.valtetor.data.remote.IBasketService;
import com.valtetor.data.remote.IBfmService;
import com.valtetor.data.remote.IInvoiceService;
import com.valtetor.data.remote.INotificationService;
import com.valtetor.data.remote.IPostBoxService;
import com.valtetor.data.remote.IProductService;
import com.valtetor.data.remote.IShopStyleService;
import com.valtetor.data.remote.InvoiceService;
import com.valtetor.data.remote.NotificationService;
import com.valtetor.data.remote.PostBoxService;
import com.valtetor.data.remote.ProductService;
import com.valtetor.data.remote.ShopStyleService;
import com.valtetor.di.AppModule;
import com.valtetor.di.AppModule_ProvideAddressServiceFactory;
import com.valtetor.di.AppModule_ProvideAwardServiceFactory;
import com.valtetor.di.AppModule_ProvideBasketServiceFactory;
import com.valtetor.di.AppModule_ProvideBfmServiceFactory;
import com.valtetor.di.AppModule_ProvideGsonFactory;
import com.valtetor.di.AppModule_ProvideInvoiceServiceFactory;
import com.valtetor.di.AppModule_ProvideNotificationServiceFactory;
import com.valtetor.di.AppModule_ProvidePostBoxServiceFactory;
import com.valtetor.di.AppModule_ProvideProductServiceFactory;
import com.valtetor.di.AppModule_ProvideRetrofitFactory;
import com.valtetor.di.AppModule_ProvideShopStyleServiceFactory;
import com.valtetor.di.AppModule_ProvideSignInServiceFactory;
import com.valtetor.ui.login.PreLoginActivity;
import com.valtetor.ui.login.SplashActivity;
import com.valtetor.ui.login.TutorialFragment;
import com.valtetor.ui.main.addresses.AddNewAddressActivity;
import com.valtetor.ui.main.addresses.MyAddressesActivity;
import com.valtetor.ui.main.bfm.BfmActivity;
import com.valtetor.ui.main.bfm.BfmListFragment;
import com.valtetor.ui.main.bfm.BfmPaymentFragment;
import com.valtetor.ui.main.bfm.BfmPricesFragment;
import com.valtetor.ui.main.cart.CartFragment;
import com.valtetor.ui.main.cart.CartPackagingActivity;
import com.valtetor.ui.main.cart.CartPaymentActivity;
import com.valtetor.ui.main.cart.Step1SelectTurkeyOrPostboxActivity;
import com.valtetor.ui.main.cart.Step2SelectAddressActivity;
import com.valtetor.ui.main.cart.Step3SelectRecipientActivity;
import com.valtetor.ui.main.categories.CategoriesFragment;
import com.valtetor.ui.main.home.ContactFormActivity;
import com.valtetor.ui.main.home.HomeFragment;
import com.valtetor.ui.main.home.SearchActivity;
import com.valtetor.ui.main.postbox.CreatePackActivity;
import com.valtetor.ui.main.postbox.sendtoturkey.PackagingFragment;
import com.valtetor.ui.main.postbox.sendtoturkey.PaymentFragment;
import com.valtetor.ui.main.postbox.sendtoturkey.PricesFragment;
import com.valtetor.ui.main.postbox.sendtoturkey.SelectAddressFragment;
import com.valtetor.ui.main.postbox.sendtoturkey.SendToTurkeyActivity;
import com.valtetor.ui.main.profile.EditProfileActivity;
import com.valtetor.ui.main.profile.InvoiceActivity;
import com.valtetor.ui.main.profile.MyFavouritesActivity;
import com.valtetor.ui.main.profile.NotificationsActivity;
import com.valtetor.ui.main.profile.PaymentActivity;
import com.valtetor.ui.main.profile.recipients.AddNewRecipientActivity;
import com.valtetor.ui.main.profile.recipients.MyRecipientsActivity;
import com.valtetor.ui.main.profile.settings.SettingsActivity;
import com.valtetor.ui.signup.SignupActivity;
import com.valtetor.ui.signup.WelcomeActivity;
import com.valtetor.ui.signup.steps.SignupFirstFragment;
import com.valtetor.ui.signup.steps.SignupOTPFragment;
import com.valtetor.ui.signup.steps.SignupThirdFragment;
import com.valtetor.viewmodel.login.ForgotPasswordViewModel_AssistedFactory;
import com.valtetor.viewmodel.login.ForgotPasswordViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.login.LoginViewModel_AssistedFactory;
import com.valtetor.viewmodel.login.LoginViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.login.PreLoginViewModel_AssistedFactory;
import com.valtetor.viewmodel.login.PreLoginViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.login.SplashViewModel_AssistedFactory;
import com.valtetor.viewmodel.login.SplashViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.ContactViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.ContactViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.SearchViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.SearchViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.addresses.MyAddressesViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.addresses.MyAddressesViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.bfm.BfmListViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.bfm.BfmListViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.bfm.BfmPricesViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.bfm.BfmPricesViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.bfm.BfmViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.bfm.BfmViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.cart.CartPackagingViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.cart.CartPackagingViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.cart.CartPaymentViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.cart.CartPaymentViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.cart.CartViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.cart.CartViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.categories.CategoriesViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.categories.CategoriesViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.home.HomeViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.home.HomeViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.AmericaPacksViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.AmericaPacksViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.CreatePackViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.CreatePackViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.ExpectedPacksViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.ExpectedPacksViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PackagingViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PackagingViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PaymentViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PaymentViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.EditProfileViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.EditProfileViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.InvoicesViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.InvoicesViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.MyFavouritesViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.MyFavouritesViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.NotificationsViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.NotificationsViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.ProfileViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.ProfileViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.awards.PastAwardsViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.awards.PastAwardsViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.orders.BfmOrdersViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.orders.BfmOrdersViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.orders.CargoOrdersViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.orders.CargoOrdersViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.settings.ChangePasswordViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.settings.ChangePasswordViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.main.profile.settings.SettingsViewModel_AssistedFactory;
import com.valtetor.viewmodel.main.profile.settings.SettingsViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.signup.SignupFirstViewModel_AssistedFactory;
import com.valtetor.viewmodel.signup.SignupFirstViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.signup.SignupOTPViewModel_AssistedFactory;
import com.valtetor.viewmodel.signup.SignupOTPViewModel_AssistedFactory_Factory;
import com.valtetor.viewmodel.signup.SignupThirdViewModel_AssistedFactory;
import com.valtetor.viewmodel.signup.SignupThirdViewModel_AssistedFactory_Factory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Root component. The inner component classes are non-static, so each activity component reaches
 * the applicationContextModule field and the retrofit() cache of the root instance that created
 * it.
 */
public final class DaggerAIApplication_HiltComponents_ApplicationC extends AIApplication_HiltComponents.ApplicationC {
  /**
   * Supplies the Application handed to every view-model factory. It is set once by the builder and
   * cannot be null, because build() rejects a missing module.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Holds a MemoizedSentinel until the first retrofit() call replaces it with the client. It is
   * volatile so that the unlocked read in retrofit() sees a fully published Retrofit object.
   */
  private volatile Object retrofit = new MemoizedSentinel();

  /**
   * Reached only from Builder.build(), which has already checked that the module is present.
   */
  private DaggerAIApplication_HiltComponents_ApplicationC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Each call returns a new Builder with no module set, so every builder must be configured
   * separately before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Double-checked lazy initialisation. A call that finds the sentinel locks on it, reads the
   * field again, and only then creates the client. For example, if threads A and B both see the
   * sentinel, A builds and stores the client while B waits on the same lock; B then re-reads,
   * finds a Retrofit, and returns it without building a second one. Later calls skip the lock
   * entirely.
   */
  private Retrofit retrofit() {
    Object local = retrofit;
    if (local instanceof MemoizedSentinel) {
      // The lock is the sentinel object itself, which every thread racing on the first call has
      // read from the same field, so they all contend on one monitor.
      synchronized (local) {
        // This re-read is required because another thread may have stored the client while this
        // thread was waiting for the lock.
        local = retrofit;
        if (local instanceof MemoizedSentinel) {
          // A new Gson instance is made solely to configure this client; it is not stored anywhere
          // in this class.
          local = AppModule_ProvideRetrofitFactory.provideRetrofit(AppModule_ProvideGsonFactory.provideGson());
          // reentrantCheck returns local when the field still holds the sentinel. It throws if a
          // reentrant call during provideRetrofit already stored a different object, so two
          // clients never coexist silently.
          retrofit = DoubleCheck.reentrantCheck(retrofit, local);
        }
      }
    }
    // The cast holds because the field holds either the sentinel or a Retrofit, and the sentinel
    // case was replaced above.
    return (Retrofit) local;
  }

  /**
   * Creates a new address API interface from the shared client on every call; only the Retrofit
   * instance is reused. getAddressService is its only caller here.
   */
  private IAddressService iAddressService() {
    return AppModule_ProvideAddressServiceFactory.provideAddressService(retrofit());
  }

  /**
   * Like the address variant, this returns a new post-box interface per call. Every PostBoxService
   * built by an activity component gets its own interface.
   */
  private IPostBoxService iPostBoxService() {
    return AppModule_ProvidePostBoxServiceFactory.providePostBoxService(retrofit());
  }

  /**
   * Creates an award API interface each time it is called, for the AwardService wrapper.
   */
  private IAwardService iAwardService() {
    return AppModule_ProvideAwardServiceFactory.provideAwardService(retrofit());
  }

  /**
   * Creates a BFM API interface each time it is called, for BfmService, which is shared by seven
   * view-model factories.
   */
  private IBfmService iBfmService() {
    return AppModule_ProvideBfmServiceFactory.provideBfmService(retrofit());
  }

  /**
   * Creates the basket interface wrapped by BasketService; nothing is cached between calls.
   */
  private IBasketService iBasketService() {
    return AppModule_ProvideBasketServiceFactory.provideBasketService(retrofit());
  }

  /**
   * Creates the shop-style interface wrapped by ShopStyleService, one per call.
   */
  private IShopStyleService iShopStyleService() {
    return AppModule_ProvideShopStyleServiceFactory.provideShopStyleService(retrofit());
  }

  private IAuthorizationService iAuthorizationService() {
    // The authorization interface comes from the module's provideSignInService method; the names
    // differ, but this is what AuthorizationService wraps.
    return AppModule_ProvideSignInServiceFactory.provideSignInService(retrofit());
  }

  /**
   * Creates the invoice interface wrapped by InvoiceService, one per call.
   */
  private IInvoiceService iInvoiceService() {
    return AppModule_ProvideInvoiceServiceFactory.provideInvoiceService(retrofit());
  }

  /**
   * Creates the product interface, used only by the favourites factory through ProductService.
   */
  private IProductService iProductService() {
    return AppModule_ProvideProductServiceFactory.provideProductService(retrofit());
  }

  /**
   * Creates the notification interface wrapped by NotificationService, one per call.
   */
  private INotificationService iNotificationService() {
    return AppModule_ProvideNotificationServiceFactory.provideNotificationService(retrofit());
  }

  /**
   * Assigns nothing to the application, so calling it leaves the instance unchanged.
   */
  @Override
  public void injectAIApplication(AIApplication aiApplication) {
  }

  /**
   * Each call returns a new builder whose build() produces a stateless retained component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * Each call returns a new ServiceCBuilder; a service must be supplied before its build().
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Collects modules for the root. Only the application context module is stored; build() fails if
   * it was never supplied.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called, and build() checks for that.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // A null argument throws NullPointerException. Otherwise the module is dropped, because the
      // provider methods this class uses are called statically.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Null is rejected at once with NullPointerException. Calling this twice keeps the last module
     * passed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if the context module was never set. Each successful call
     * returns a separate root, so two builds from one builder get two independent Retrofit
     * clients.
     */
    public AIApplication_HiltComponents.ApplicationC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerAIApplication_HiltComponents_ApplicationC(applicationContextModule);
    }
  }

  /**
   * Takes no inputs; every build() returns a new ActivityRetainedCImpl.
   */
  private final class ActivityRetainedCBuilder implements AIApplication_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public AIApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Holds no fields. It only hands out activity builders, so activity components created from it
   * share nothing through it beyond the enclosing root.
   */
  private final class ActivityRetainedCImpl extends AIApplication_HiltComponents.ActivityRetainedC {
    /**
     * Each call returns a new ActivityCBuilder; the activity has to be set on it before build().
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }
  }

  /**
   * Creates one ActivityCImpl per activity. The activity is the only required input.
   */
  private final class ActivityCBuilder implements AIApplication_HiltComponents.ActivityC.Builder {
    private Activity activity;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here with NullPointerException, so a later build() only has to check for
      // the setter never being called.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AIApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when activity() was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(activity);
    }
  }

  /**
   * Per-activity component. Its volatile fields cache Provider objects, created lazily on first
   * request, but the objects those providers return are built anew on every get().
   */
  private final class ActivityCImpl extends AIApplication_HiltComponents.ActivityC {
    /**
     * Passed to the activity-level ViewModel factory as its owner.
     */
    private final Activity activity;

    /**
     * Each provider field below stays null until its getter first runs. Once set, it keeps the
     * same SwitchingProvider for the life of this component.
     */
    private volatile Provider<AddNewAddressViewModel_AssistedFactory> addNewAddressViewModel_AssistedFactoryProvider;

    private volatile Provider<AddNewRecipientViewModel_AssistedFactory> addNewRecipientViewModel_AssistedFactoryProvider;

    /**
     * Shared by the AddNewAddress, AddNewRecipient, MyAddresses, MyRecipients and SelectAddress
     * factories, which each receive this provider rather than a service instance.
     */
    private volatile Provider<AddressService> addressServiceProvider;

    private volatile Provider<AmericaPacksViewModel_AssistedFactory> americaPacksViewModel_AssistedFactoryProvider;

    /**
     * One provider serves nine factories: AmericaPacks, CargoOrders, CreatePack, ExpectedPacks,
     * Packaging, the send-to payment factory, Prices, SendToTurkey and TurkeyPacks.
     */
    private volatile Provider<PostBoxService> postBoxServiceProvider;

    private volatile Provider<AvailableAwardsViewModel_AssistedFactory> availableAwardsViewModel_AssistedFactoryProvider;

    /**
     * Handed to both award factories, AvailableAwards and PastAwards.
     */
    private volatile Provider<AwardService> awardServiceProvider;

    private volatile Provider<BfmListViewModel_AssistedFactory> bfmListViewModel_AssistedFactoryProvider;

    /**
     * Handed to the BfmList, BfmOrders, BfmPayment, BfmPrices, Bfm, CartPayment and Shopping
     * factories.
     */
    private volatile Provider<BfmService> bfmServiceProvider;

    private volatile Provider<BfmOrdersViewModel_AssistedFactory> bfmOrdersViewModel_AssistedFactoryProvider;

    private volatile Provider<BfmPaymentViewModel_AssistedFactory> bfmPaymentViewModel_AssistedFactoryProvider;

    private volatile Provider<BfmPricesViewModel_AssistedFactory> bfmPricesViewModel_AssistedFactoryProvider;

    private volatile Provider<BfmViewModel_AssistedFactory> bfmViewModel_AssistedFactoryProvider;

    private volatile Provider<CargoOrdersViewModel_AssistedFactory> cargoOrdersViewModel_AssistedFactoryProvider;

    private volatile Provider<CartPackagingViewModel_AssistedFactory> cartPackagingViewModel_AssistedFactoryProvider;

    /**
     * Handed to the CartPackaging, Cart, Home and Search factories.
     */
    private volatile Provider<BasketService> basketServiceProvider;

    private volatile Provider<CartPaymentViewModel_AssistedFactory> cartPaymentViewModel_AssistedFactoryProvider;

    private volatile Provider<CartViewModel_AssistedFactory> cartViewModel_AssistedFactoryProvider;

    private volatile Provider<CategoriesViewModel_AssistedFactory> categoriesViewModel_AssistedFactoryProvider;

    /**
     * Handed to the Categories, Home and Search factories.
     */
    private volatile Provider<ShopStyleService> shopStyleServiceProvider;

    private volatile Provider<ChangePasswordViewModel_AssistedFactory> changePasswordViewModel_AssistedFactoryProvider;

    /**
     * The most widely used service provider: twelve factories receive it, covering login, signup,
     * splash, profile, settings, password and contact view models.
     */
    private volatile Provider<AuthorizationService> authorizationServiceProvider;

    private volatile Provider<ContactViewModel_AssistedFactory> contactViewModel_AssistedFactoryProvider;

    private volatile Provider<CreatePackViewModel_AssistedFactory> createPackViewModel_AssistedFactoryProvider;

    private volatile Provider<EditProfileViewModel_AssistedFactory> editProfileViewModel_AssistedFactoryProvider;

    private volatile Provider<ExpectedPacksViewModel_AssistedFactory> expectedPacksViewModel_AssistedFactoryProvider;

    private volatile Provider<ForgotPasswordViewModel_AssistedFactory> forgotPasswordViewModel_AssistedFactoryProvider;

    private volatile Provider<HomeViewModel_AssistedFactory> homeViewModel_AssistedFactoryProvider;

    private volatile Provider<InvoicesViewModel_AssistedFactory> invoicesViewModel_AssistedFactoryProvider;

    /**
     * Handed to the Invoices factory and to the profile payment factory.
     */
    private volatile Provider<InvoiceService> invoiceServiceProvider;

    private volatile Provider<LoginViewModel_AssistedFactory> loginViewModel_AssistedFactoryProvider;

    private volatile Provider<MyAddressesViewModel_AssistedFactory> myAddressesViewModel_AssistedFactoryProvider;

    private volatile Provider<MyFavouritesViewModel_AssistedFactory> myFavouritesViewModel_AssistedFactoryProvider;

    /**
     * Only the MyFavourites factory receives this provider.
     */
    private volatile Provider<ProductService> productServiceProvider;

    private volatile Provider<MyRecipientsViewModel_AssistedFactory> myRecipientsViewModel_AssistedFactoryProvider;

    private volatile Provider<NotificationsViewModel_AssistedFactory> notificationsViewModel_AssistedFactoryProvider;

    /**
     * Handed to the Notifications and Profile factories.
     */
    private volatile Provider<NotificationService> notificationServiceProvider;

    private volatile Provider<PackagingViewModel_AssistedFactory> packagingViewModel_AssistedFactoryProvider;

    private volatile Provider<PastAwardsViewModel_AssistedFactory> pastAwardsViewModel_AssistedFactoryProvider;

    private volatile Provider<PaymentViewModel_AssistedFactory> paymentViewModel_AssistedFactoryProvider;

    /**
     * The suffix 2 separates this profile payment factory from the field above, whose type has the
     * same simple name in another package.
     */
    private volatile Provider<com.valtetor.viewmodel.main.profile.PaymentViewModel_AssistedFactory> paymentViewModel_AssistedFactoryProvider2;

    private volatile Provider<PreLoginViewModel_AssistedFactory> preLoginViewModel_AssistedFactoryProvider;

    private volatile Provider<PricesViewModel_AssistedFactory> pricesViewModel_AssistedFactoryProvider;

    private volatile Provider<ProfileViewModel_AssistedFactory> profileViewModel_AssistedFactoryProvider;

    private volatile Provider<SearchViewModel_AssistedFactory> searchViewModel_AssistedFactoryProvider;

    private volatile Provider<SelectAddressViewModel_AssistedFactory> selectAddressViewModel_AssistedFactoryProvider;

    private volatile Provider<SendToTurkeyViewModel_AssistedFactory> sendToTurkeyViewModel_AssistedFactoryProvider;

    private volatile Provider<SettingsViewModel_AssistedFactory> settingsViewModel_AssistedFactoryProvider;

    private volatile Provider<ShoppingViewModel_AssistedFactory> shoppingViewModel_AssistedFactoryProvider;

    private volatile Provider<SignupFirstViewModel_AssistedFactory> signupFirstViewModel_AssistedFactoryProvider;

    private volatile Provider<SignupOTPViewModel_AssistedFactory> signupOTPViewModel_AssistedFactoryProvider;

    private volatile Provider<SignupThirdViewModel_AssistedFactory> signupThirdViewModel_AssistedFactoryProvider;

    private volatile Provider<SplashViewModel_AssistedFactory> splashViewModel_AssistedFactoryProvider;

    private volatile Provider<TurkeyPacksViewModel_AssistedFactory> turkeyPacksViewModel_AssistedFactoryProvider;

    /**
     * Stores the activity and nothing else. Every provider field starts null, so building this
     * component costs almost nothing until a factory is requested.
     */
    private ActivityCImpl(Activity activityParam) {
      this.activity = activityParam;

    }

    /**
     * Builds a new 44-entry map on each call. Keys are fully qualified view-model class names and
     * values are the cached providers. The raw Provider casts let each concrete provider type fit
     * the wildcard value type. A new view model needs a key here, a field, a getter, an unused id
     * and a matching SwitchingProvider case; the size passed to newMapBuilder equals the number of
     * entries.
     */
    private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf(
        ) {
      // Lookup trace: the HomeViewModel key yields SwitchingProvider id 27. Its get() calls
      // getHomeViewModel_AssistedFactory, which passes providers 19 (ShopStyleService) and 15
      // (BasketService). Neither service is built until the factory calls get() on them.
      return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(44).put("com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel", (Provider) getAddNewAddressViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel", (Provider) getAddNewRecipientViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.AmericaPacksViewModel", (Provider) getAmericaPacksViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel", (Provider) getAvailableAwardsViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.bfm.BfmListViewModel", (Provider) getBfmListViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.orders.BfmOrdersViewModel", (Provider) getBfmOrdersViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel", (Provider) getBfmPaymentViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.bfm.BfmPricesViewModel", (Provider) getBfmPricesViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.bfm.BfmViewModel", (Provider) getBfmViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.orders.CargoOrdersViewModel", (Provider) getCargoOrdersViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.cart.CartPackagingViewModel", (Provider) getCartPackagingViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.cart.CartPaymentViewModel", (Provider) getCartPaymentViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.cart.CartViewModel", (Provider) getCartViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.categories.CategoriesViewModel", (Provider) getCategoriesViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.settings.ChangePasswordViewModel", (Provider) getChangePasswordViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.ContactViewModel", (Provider) getContactViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.CreatePackViewModel", (Provider) getCreatePackViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.EditProfileViewModel", (Provider) getEditProfileViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.ExpectedPacksViewModel", (Provider) getExpectedPacksViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.login.ForgotPasswordViewModel", (Provider) getForgotPasswordViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.home.HomeViewModel", (Provider) getHomeViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.InvoicesViewModel", (Provider) getInvoicesViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.login.LoginViewModel", (Provider) getLoginViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.addresses.MyAddressesViewModel", (Provider) getMyAddressesViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.MyFavouritesViewModel", (Provider) getMyFavouritesViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel", (Provider) getMyRecipientsViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.NotificationsViewModel", (Provider) getNotificationsViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.sendtoturkey.PackagingViewModel", (Provider) getPackagingViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.awards.PastAwardsViewModel", (Provider) getPastAwardsViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.sendtoturkey.PaymentViewModel", (Provider) getPaymentViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.PaymentViewModel", (Provider) getPaymentViewModel_AssistedFactoryProvider2()).put("com.valtetor.viewmodel.login.PreLoginViewModel", (Provider) getPreLoginViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel", (Provider) getPricesViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.ProfileViewModel", (Provider) getProfileViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.SearchViewModel", (Provider) getSearchViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel", (Provider) getSelectAddressViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel", (Provider) getSendToTurkeyViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.settings.SettingsViewModel", (Provider) getSettingsViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel", (Provider) getShoppingViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.signup.SignupFirstViewModel", (Provider) getSignupFirstViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.signup.SignupOTPViewModel", (Provider) getSignupOTPViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.signup.SignupThirdViewModel", (Provider) getSignupThirdViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.login.SplashViewModel", (Provider) getSplashViewModel_AssistedFactoryProvider()).put("com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel", (Provider) getTurkeyPacksViewModel_AssistedFactoryProvider()).build();
    }

    /**
     * Builds the activity-scoped factory from the activity, the Application taken from the root's
     * module, and a freshly built map. Each call produces a new factory and a new map, though the
     * providers inside the map are reused.
     */
    private ViewModelProvider.Factory getProvideFactory() {
      return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAIApplication_HiltComponents_ApplicationC.this.applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
    }

    /**
     * Assigns nothing, so calling it leaves the activity unchanged. The other inject methods of
     * this class also have empty bodies.
     */
    @Override
    public void injectMyAddressesActivity(MyAddressesActivity activity) {
    }

    @Override
    public void injectAddNewAddressActivity(AddNewAddressActivity activity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity activity) {
    }

    @Override
    public void injectStep1SelectTurkeyOrPostboxActivity(
        Step1SelectTurkeyOrPostboxActivity activity) {
    }

    @Override
    public void injectStep2SelectAddressActivity(Step2SelectAddressActivity activity) {
    }

    @Override
    public void injectStep3SelectRecipientActivity(Step3SelectRecipientActivity activity) {
    }

    @Override
    public void injectBfmActivity(BfmActivity activity) {
    }

    @Override
    public void injectSignupActivity(SignupActivity activity) {
    }

    @Override
    public void injectMyFavouritesActivity(MyFavouritesActivity activity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
    }

    @Override
    public void injectContactFormActivity(ContactFormActivity activity) {
    }

    @Override
    public void injectAddNewRecipientActivity(AddNewRecipientActivity activity) {
    }

    @Override
    public void injectWelcomeActivity(WelcomeActivity activity) {
    }

    @Override
    public void injectCartPackagingActivity(CartPackagingActivity activity) {
    }

    @Override
    public void injectPaymentActivity(PaymentActivity activity) {
    }

    @Override
    public void injectSendToTurkeyActivity(SendToTurkeyActivity activity) {
    }

    @Override
    public void injectMyRecipientsActivity(MyRecipientsActivity activity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
    }

    @Override
    public void injectPreLoginActivity(PreLoginActivity activity) {
    }

    @Override
    public void injectCartPaymentActivity(CartPaymentActivity activity) {
    }

    @Override
    public void injectNotificationsActivity(NotificationsActivity activity) {
    }

    @Override
    public void injectCreatePackActivity(CreatePackActivity activity) {
    }

    @Override
    public void injectInvoiceActivity(InvoiceActivity activity) {
    }

    @Override
    public void injectEditProfileActivity(EditProfileActivity activity) {
    }

    @Override
    public void injectAIActivity(AIActivity activity) {
    }

    /**
     * Returns an immutable one-element set, so add or remove throws UnsupportedOperationException.
     * Each call wraps a newly built factory.
     */
    @Override
    public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
      return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
    }

    /**
     * The fragment builder is an inner class, so every fragment component it makes reads this
     * activity's cached providers and its view-model map.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder();
    }

    /**
     * Each call returns a new ViewCBuilder; the view it receives is checked but not kept.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }

    /**
     * Reached through SwitchingProvider case 0. It passes the AddressService provider (id 1)
     * instead of a service, so the factory decides when a service is built.
     */
    private AddNewAddressViewModel_AssistedFactory getAddNewAddressViewModel_AssistedFactory() {
      return AddNewAddressViewModel_AssistedFactory_Factory.newInstance(getAddressServiceProvider());
    }

    /**
     * The null check and store are not synchronized. Two racing threads may each create a provider
     * with id 0 and the last write wins; either one produces the same kind of object, because a
     * SwitchingProvider holds nothing but its id.
     */
    private Provider<AddNewAddressViewModel_AssistedFactory> getAddNewAddressViewModel_AssistedFactoryProvider(
        ) {
      Provider local = addNewAddressViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(0);
        addNewAddressViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 1. It wraps a new address interface in a new AddressService on each call; the only
     * shared piece is the root's Retrofit.
     */
    private AddressService getAddressService() {
      return new AddressService(iAddressService());
    }

    /**
     * Lazily creates provider id 1. The five address-based factories receive this same provider
     * object, not five separate ones.
     */
    private Provider<AddressService> getAddressServiceProvider() {
      Provider local = addressServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(1);
        addressServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 2. Like the address factory at case 0, it is wired to the AddressService provider.
     */
    private AddNewRecipientViewModel_AssistedFactory getAddNewRecipientViewModel_AssistedFactory(
        ) {
      return AddNewRecipientViewModel_AssistedFactory_Factory.newInstance(getAddressServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 2 on first request.
     */
    private Provider<AddNewRecipientViewModel_AssistedFactory> getAddNewRecipientViewModel_AssistedFactoryProvider(
        ) {
      Provider local = addNewRecipientViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(2);
        addNewRecipientViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 3 receives the PostBoxService provider (id 4), so the service exists only after the
     * factory asks for it.
     */
    private AmericaPacksViewModel_AssistedFactory getAmericaPacksViewModel_AssistedFactory() {
      return AmericaPacksViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 3.
     */
    private Provider<AmericaPacksViewModel_AssistedFactory> getAmericaPacksViewModel_AssistedFactoryProvider(
        ) {
      Provider local = americaPacksViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(3);
        americaPacksViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 4. Each call builds a new PostBoxService around a new post-box interface.
     */
    private PostBoxService getPostBoxService() {
      return new PostBoxService(iPostBoxService());
    }

    /**
     * Provider id 4 is created once here and shared by the nine post-box factories.
     */
    private Provider<PostBoxService> getPostBoxServiceProvider() {
      Provider local = postBoxServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(4);
        postBoxServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 5. It is wired to the AwardService provider, id 6.
     */
    private AvailableAwardsViewModel_AssistedFactory getAvailableAwardsViewModel_AssistedFactory(
        ) {
      return AvailableAwardsViewModel_AssistedFactory_Factory.newInstance(getAwardServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 5.
     */
    private Provider<AvailableAwardsViewModel_AssistedFactory> getAvailableAwardsViewModel_AssistedFactoryProvider(
        ) {
      Provider local = availableAwardsViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(5);
        availableAwardsViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 6. Each call builds a new AwardService around a new award interface.
     */
    private AwardService getAwardService() {
      return new AwardService(iAwardService());
    }

    /**
     * Lazily creates provider id 6, shared by both award factories.
     */
    private Provider<AwardService> getAwardServiceProvider() {
      Provider local = awardServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(6);
        awardServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 7. It is wired to the BfmService provider, id 8.
     */
    private BfmListViewModel_AssistedFactory getBfmListViewModel_AssistedFactory() {
      return BfmListViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 7.
     */
    private Provider<BfmListViewModel_AssistedFactory> getBfmListViewModel_AssistedFactoryProvider(
        ) {
      Provider local = bfmListViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(7);
        bfmListViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 8. Each call builds a new BfmService around a new BFM interface.
     */
    private BfmService getBfmService() {
      return new BfmService(iBfmService());
    }

    /**
     * Lazily creates provider id 8, shared by the seven BFM-based factories.
     */
    private Provider<BfmService> getBfmServiceProvider() {
      Provider local = bfmServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(8);
        bfmServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 9. It uses the same BfmService provider as the BFM screens' factories.
     */
    private BfmOrdersViewModel_AssistedFactory getBfmOrdersViewModel_AssistedFactory() {
      return BfmOrdersViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 9.
     */
    private Provider<BfmOrdersViewModel_AssistedFactory> getBfmOrdersViewModel_AssistedFactoryProvider(
        ) {
      Provider local = bfmOrdersViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(9);
        bfmOrdersViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 10. It is wired to the BfmService provider.
     */
    private BfmPaymentViewModel_AssistedFactory getBfmPaymentViewModel_AssistedFactory() {
      return BfmPaymentViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 10.
     */
    private Provider<BfmPaymentViewModel_AssistedFactory> getBfmPaymentViewModel_AssistedFactoryProvider(
        ) {
      Provider local = bfmPaymentViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(10);
        bfmPaymentViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 11. It is wired to the BfmService provider.
     */
    private BfmPricesViewModel_AssistedFactory getBfmPricesViewModel_AssistedFactory() {
      return BfmPricesViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 11.
     */
    private Provider<BfmPricesViewModel_AssistedFactory> getBfmPricesViewModel_AssistedFactoryProvider(
        ) {
      Provider local = bfmPricesViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(11);
        bfmPricesViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 12. It is wired to the BfmService provider.
     */
    private BfmViewModel_AssistedFactory getBfmViewModel_AssistedFactory() {
      return BfmViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 12.
     */
    private Provider<BfmViewModel_AssistedFactory> getBfmViewModel_AssistedFactoryProvider() {
      Provider local = bfmViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(12);
        bfmViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 13. This orders factory uses the PostBoxService provider, not the BFM one.
     */
    private CargoOrdersViewModel_AssistedFactory getCargoOrdersViewModel_AssistedFactory() {
      return CargoOrdersViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 13.
     */
    private Provider<CargoOrdersViewModel_AssistedFactory> getCargoOrdersViewModel_AssistedFactoryProvider(
        ) {
      Provider local = cargoOrdersViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(13);
        cargoOrdersViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 14. It is wired to the BasketService provider, id 15.
     */
    private CartPackagingViewModel_AssistedFactory getCartPackagingViewModel_AssistedFactory() {
      return CartPackagingViewModel_AssistedFactory_Factory.newInstance(getBasketServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 14.
     */
    private Provider<CartPackagingViewModel_AssistedFactory> getCartPackagingViewModel_AssistedFactoryProvider(
        ) {
      Provider local = cartPackagingViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(14);
        cartPackagingViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 15. Each call builds a new BasketService around a new basket interface.
     */
    private BasketService getBasketService() {
      return new BasketService(iBasketService());
    }

    /**
     * Lazily creates provider id 15, shared by the cart, packaging, home and search factories.
     */
    private Provider<BasketService> getBasketServiceProvider() {
      Provider local = basketServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(15);
        basketServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 16. Despite the cart name, this payment factory is wired to the BfmService provider,
     * not the basket one.
     */
    private CartPaymentViewModel_AssistedFactory getCartPaymentViewModel_AssistedFactory() {
      return CartPaymentViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 16.
     */
    private Provider<CartPaymentViewModel_AssistedFactory> getCartPaymentViewModel_AssistedFactoryProvider(
        ) {
      Provider local = cartPaymentViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(16);
        cartPaymentViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 17. It is wired to the BasketService provider.
     */
    private CartViewModel_AssistedFactory getCartViewModel_AssistedFactory() {
      return CartViewModel_AssistedFactory_Factory.newInstance(getBasketServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 17.
     */
    private Provider<CartViewModel_AssistedFactory> getCartViewModel_AssistedFactoryProvider() {
      Provider local = cartViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(17);
        cartViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 18. It is wired to the ShopStyleService provider, id 19.
     */
    private CategoriesViewModel_AssistedFactory getCategoriesViewModel_AssistedFactory() {
      return CategoriesViewModel_AssistedFactory_Factory.newInstance(getShopStyleServiceProvider());
    }

    /**
     * Case 19. Each call builds a new ShopStyleService around a new shop-style interface.
     */
    private ShopStyleService getShopStyleService() {
      return new ShopStyleService(iShopStyleService());
    }

    /**
     * Lazily creates provider id 19. It is declared before the id 18 getter, but ids match switch
     * cases, not source order.
     */
    private Provider<ShopStyleService> getShopStyleServiceProvider() {
      Provider local = shopStyleServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(19);
        shopStyleServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Lazily creates and caches provider id 18.
     */
    private Provider<CategoriesViewModel_AssistedFactory> getCategoriesViewModel_AssistedFactoryProvider(
        ) {
      Provider local = categoriesViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(18);
        categoriesViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 20. It is wired to the AuthorizationService provider, id 21.
     */
    private ChangePasswordViewModel_AssistedFactory getChangePasswordViewModel_AssistedFactory() {
      return ChangePasswordViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Case 21. Each call builds a new AuthorizationService around a new sign-in interface.
     */
    private AuthorizationService getAuthorizationService() {
      return new AuthorizationService(iAuthorizationService());
    }

    /**
     * Lazily creates provider id 21, shared by twelve factories.
     */
    private Provider<AuthorizationService> getAuthorizationServiceProvider() {
      Provider local = authorizationServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(21);
        authorizationServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Lazily creates and caches provider id 20.
     */
    private Provider<ChangePasswordViewModel_AssistedFactory> getChangePasswordViewModel_AssistedFactoryProvider(
        ) {
      Provider local = changePasswordViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(20);
        changePasswordViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 22. The contact factory uses the AuthorizationService provider.
     */
    private ContactViewModel_AssistedFactory getContactViewModel_AssistedFactory() {
      return ContactViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 22.
     */
    private Provider<ContactViewModel_AssistedFactory> getContactViewModel_AssistedFactoryProvider(
        ) {
      Provider local = contactViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(22);
        contactViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 23. It is wired to the PostBoxService provider.
     */
    private CreatePackViewModel_AssistedFactory getCreatePackViewModel_AssistedFactory() {
      return CreatePackViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 23.
     */
    private Provider<CreatePackViewModel_AssistedFactory> getCreatePackViewModel_AssistedFactoryProvider(
        ) {
      Provider local = createPackViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(23);
        createPackViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 24. It is wired to the AuthorizationService provider.
     */
    private EditProfileViewModel_AssistedFactory getEditProfileViewModel_AssistedFactory() {
      return EditProfileViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 24.
     */
    private Provider<EditProfileViewModel_AssistedFactory> getEditProfileViewModel_AssistedFactoryProvider(
        ) {
      Provider local = editProfileViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(24);
        editProfileViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 25. It is wired to the PostBoxService provider.
     */
    private ExpectedPacksViewModel_AssistedFactory getExpectedPacksViewModel_AssistedFactory() {
      return ExpectedPacksViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 25.
     */
    private Provider<ExpectedPacksViewModel_AssistedFactory> getExpectedPacksViewModel_AssistedFactoryProvider(
        ) {
      Provider local = expectedPacksViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(25);
        expectedPacksViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 26. It is wired to the AuthorizationService provider.
     */
    private ForgotPasswordViewModel_AssistedFactory getForgotPasswordViewModel_AssistedFactory() {
      return ForgotPasswordViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 26.
     */
    private Provider<ForgotPasswordViewModel_AssistedFactory> getForgotPasswordViewModel_AssistedFactoryProvider(
        ) {
      Provider local = forgotPasswordViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(26);
        forgotPasswordViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 27. One of the factories with two dependencies; its argument order is the shop-style
     * provider, then the basket provider.
     */
    private HomeViewModel_AssistedFactory getHomeViewModel_AssistedFactory() {
      return HomeViewModel_AssistedFactory_Factory.newInstance(getShopStyleServiceProvider(), getBasketServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 27.
     */
    private Provider<HomeViewModel_AssistedFactory> getHomeViewModel_AssistedFactoryProvider() {
      Provider local = homeViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(27);
        homeViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 28. It is wired to the InvoiceService provider, id 29.
     */
    private InvoicesViewModel_AssistedFactory getInvoicesViewModel_AssistedFactory() {
      return InvoicesViewModel_AssistedFactory_Factory.newInstance(getInvoiceServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 28.
     */
    private Provider<InvoicesViewModel_AssistedFactory> getInvoicesViewModel_AssistedFactoryProvider(
        ) {
      Provider local = invoicesViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(28);
        invoicesViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 29. Each call builds a new InvoiceService around a new invoice interface.
     */
    private InvoiceService getInvoiceService() {
      return new InvoiceService(iInvoiceService());
    }

    /**
     * Lazily creates provider id 29, shared by the invoices factory and the profile payment
     * factory.
     */
    private Provider<InvoiceService> getInvoiceServiceProvider() {
      Provider local = invoiceServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(29);
        invoiceServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 30. It is wired to the AuthorizationService provider.
     */
    private LoginViewModel_AssistedFactory getLoginViewModel_AssistedFactory() {
      return LoginViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 30.
     */
    private Provider<LoginViewModel_AssistedFactory> getLoginViewModel_AssistedFactoryProvider() {
      Provider local = loginViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(30);
        loginViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 31. It is wired to the AddressService provider.
     */
    private MyAddressesViewModel_AssistedFactory getMyAddressesViewModel_AssistedFactory() {
      return MyAddressesViewModel_AssistedFactory_Factory.newInstance(getAddressServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 31.
     */
    private Provider<MyAddressesViewModel_AssistedFactory> getMyAddressesViewModel_AssistedFactoryProvider(
        ) {
      Provider local = myAddressesViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(31);
        myAddressesViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 32. It is the only factory wired to the ProductService provider, id 33.
     */
    private MyFavouritesViewModel_AssistedFactory getMyFavouritesViewModel_AssistedFactory() {
      return MyFavouritesViewModel_AssistedFactory_Factory.newInstance(getProductServiceProvider());
    }

    /**
     * Case 33. Each call builds a new ProductService around a new product interface.
     */
    private ProductService getProductService() {
      return new ProductService(iProductService());
    }

    /**
     * Lazily creates and caches provider id 33.
     */
    private Provider<ProductService> getProductServiceProvider() {
      Provider local = productServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(33);
        productServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Lazily creates and caches provider id 32.
     */
    private Provider<MyFavouritesViewModel_AssistedFactory> getMyFavouritesViewModel_AssistedFactoryProvider(
        ) {
      Provider local = myFavouritesViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(32);
        myFavouritesViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 34. The recipients factory shares the AddressService provider with the address screens.
     */
    private MyRecipientsViewModel_AssistedFactory getMyRecipientsViewModel_AssistedFactory() {
      return MyRecipientsViewModel_AssistedFactory_Factory.newInstance(getAddressServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 34.
     */
    private Provider<MyRecipientsViewModel_AssistedFactory> getMyRecipientsViewModel_AssistedFactoryProvider(
        ) {
      Provider local = myRecipientsViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(34);
        myRecipientsViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 35. It is wired to the NotificationService provider, id 36.
     */
    private NotificationsViewModel_AssistedFactory getNotificationsViewModel_AssistedFactory() {
      return NotificationsViewModel_AssistedFactory_Factory.newInstance(getNotificationServiceProvider());
    }

    /**
     * Case 36. Each call builds a new NotificationService around a new notification interface.
     */
    private NotificationService getNotificationService() {
      return new NotificationService(iNotificationService());
    }

    /**
     * Lazily creates provider id 36, shared by the notifications and profile factories.
     */
    private Provider<NotificationService> getNotificationServiceProvider() {
      Provider local = notificationServiceProvider;
      if(local == null) {
        local = new SwitchingProvider<>(36);
        notificationServiceProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Lazily creates and caches provider id 35.
     */
    private Provider<NotificationsViewModel_AssistedFactory> getNotificationsViewModel_AssistedFactoryProvider(
        ) {
      Provider local = notificationsViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(35);
        notificationsViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 37. It is wired to the PostBoxService provider.
     */
    private PackagingViewModel_AssistedFactory getPackagingViewModel_AssistedFactory() {
      return PackagingViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 37.
     */
    private Provider<PackagingViewModel_AssistedFactory> getPackagingViewModel_AssistedFactoryProvider(
        ) {
      Provider local = packagingViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(37);
        packagingViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 38. It shares the AwardService provider with the available-awards factory.
     */
    private PastAwardsViewModel_AssistedFactory getPastAwardsViewModel_AssistedFactory() {
      return PastAwardsViewModel_AssistedFactory_Factory.newInstance(getAwardServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 38.
     */
    private Provider<PastAwardsViewModel_AssistedFactory> getPastAwardsViewModel_AssistedFactoryProvider(
        ) {
      Provider local = pastAwardsViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(38);
        pastAwardsViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 39. This is the send-to payment factory, wired to the PostBoxService provider.
     */
    private PaymentViewModel_AssistedFactory getPaymentViewModel_AssistedFactory() {
      return PaymentViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 39.
     */
    private Provider<PaymentViewModel_AssistedFactory> getPaymentViewModel_AssistedFactoryProvider(
        ) {
      Provider local = paymentViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(39);
        paymentViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 40. This profile payment factory is wired to the InvoiceService provider; the fully
     * qualified name separates it from the case 39 type.
     */
    private com.valtetor.viewmodel.main.profile.PaymentViewModel_AssistedFactory getPaymentViewModel_AssistedFactory2(
        ) {
      return com.valtetor.viewmodel.main.profile.PaymentViewModel_AssistedFactory_Factory.newInstance(getInvoiceServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 40, stored in the field with the 2 suffix.
     */
    private Provider<com.valtetor.viewmodel.main.profile.PaymentViewModel_AssistedFactory> getPaymentViewModel_AssistedFactoryProvider2(
        ) {
      Provider local = paymentViewModel_AssistedFactoryProvider2;
      if(local == null) {
        local = new SwitchingProvider<>(40);
        paymentViewModel_AssistedFactoryProvider2 = local;
      }
      return (Provider) local;
    }

    /**
     * Case 41. It is wired to the AuthorizationService provider.
     */
    private PreLoginViewModel_AssistedFactory getPreLoginViewModel_AssistedFactory() {
      return PreLoginViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 41.
     */
    private Provider<PreLoginViewModel_AssistedFactory> getPreLoginViewModel_AssistedFactoryProvider(
        ) {
      Provider local = preLoginViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(41);
        preLoginViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 42. It is wired to the PostBoxService provider.
     */
    private PricesViewModel_AssistedFactory getPricesViewModel_AssistedFactory() {
      return PricesViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 42.
     */
    private Provider<PricesViewModel_AssistedFactory> getPricesViewModel_AssistedFactoryProvider(
        ) {
      Provider local = pricesViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(42);
        pricesViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 43. It takes two providers, authorization then notification, in that argument order.
     */
    private ProfileViewModel_AssistedFactory getProfileViewModel_AssistedFactory() {
      return ProfileViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider(), getNotificationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 43.
     */
    private Provider<ProfileViewModel_AssistedFactory> getProfileViewModel_AssistedFactoryProvider(
        ) {
      Provider local = profileViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(43);
        profileViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 44. It has the same two dependencies as the home factory, shop-style then basket.
     */
    private SearchViewModel_AssistedFactory getSearchViewModel_AssistedFactory() {
      return SearchViewModel_AssistedFactory_Factory.newInstance(getShopStyleServiceProvider(), getBasketServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 44.
     */
    private Provider<SearchViewModel_AssistedFactory> getSearchViewModel_AssistedFactoryProvider(
        ) {
      Provider local = searchViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(44);
        searchViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 45. It is wired to the AddressService provider.
     */
    private SelectAddressViewModel_AssistedFactory getSelectAddressViewModel_AssistedFactory() {
      return SelectAddressViewModel_AssistedFactory_Factory.newInstance(getAddressServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 45.
     */
    private Provider<SelectAddressViewModel_AssistedFactory> getSelectAddressViewModel_AssistedFactoryProvider(
        ) {
      Provider local = selectAddressViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(45);
        selectAddressViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 46. It is wired to the PostBoxService provider.
     */
    private SendToTurkeyViewModel_AssistedFactory getSendToTurkeyViewModel_AssistedFactory() {
      return SendToTurkeyViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 46.
     */
    private Provider<SendToTurkeyViewModel_AssistedFactory> getSendToTurkeyViewModel_AssistedFactoryProvider(
        ) {
      Provider local = sendToTurkeyViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(46);
        sendToTurkeyViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 47. It is wired to the AuthorizationService provider.
     */
    private SettingsViewModel_AssistedFactory getSettingsViewModel_AssistedFactory() {
      return SettingsViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 47.
     */
    private Provider<SettingsViewModel_AssistedFactory> getSettingsViewModel_AssistedFactoryProvider(
        ) {
      Provider local = settingsViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(47);
        settingsViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 48. This orders factory uses the BfmService provider.
     */
    private ShoppingViewModel_AssistedFactory getShoppingViewModel_AssistedFactory() {
      return ShoppingViewModel_AssistedFactory_Factory.newInstance(getBfmServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 48.
     */
    private Provider<ShoppingViewModel_AssistedFactory> getShoppingViewModel_AssistedFactoryProvider(
        ) {
      Provider local = shoppingViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(48);
        shoppingViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 49. It is wired to the AuthorizationService provider.
     */
    private SignupFirstViewModel_AssistedFactory getSignupFirstViewModel_AssistedFactory() {
      return SignupFirstViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 49.
     */
    private Provider<SignupFirstViewModel_AssistedFactory> getSignupFirstViewModel_AssistedFactoryProvider(
        ) {
      Provider local = signupFirstViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(49);
        signupFirstViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 50. It is wired to the AuthorizationService provider.
     */
    private SignupOTPViewModel_AssistedFactory getSignupOTPViewModel_AssistedFactory() {
      return SignupOTPViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 50.
     */
    private Provider<SignupOTPViewModel_AssistedFactory> getSignupOTPViewModel_AssistedFactoryProvider(
        ) {
      Provider local = signupOTPViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(50);
        signupOTPViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 51. It is wired to the AuthorizationService provider.
     */
    private SignupThirdViewModel_AssistedFactory getSignupThirdViewModel_AssistedFactory() {
      return SignupThirdViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 51.
     */
    private Provider<SignupThirdViewModel_AssistedFactory> getSignupThirdViewModel_AssistedFactoryProvider(
        ) {
      Provider local = signupThirdViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(51);
        signupThirdViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 52. It is wired to the AuthorizationService provider.
     */
    private SplashViewModel_AssistedFactory getSplashViewModel_AssistedFactory() {
      return SplashViewModel_AssistedFactory_Factory.newInstance(getAuthorizationServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 52.
     */
    private Provider<SplashViewModel_AssistedFactory> getSplashViewModel_AssistedFactoryProvider(
        ) {
      Provider local = splashViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(52);
        splashViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * Case 53, the highest id. It is wired to the PostBoxService provider.
     */
    private TurkeyPacksViewModel_AssistedFactory getTurkeyPacksViewModel_AssistedFactory() {
      return TurkeyPacksViewModel_AssistedFactory_Factory.newInstance(getPostBoxServiceProvider());
    }

    /**
     * Lazily creates and caches provider id 53.
     */
    private Provider<TurkeyPacksViewModel_AssistedFactory> getTurkeyPacksViewModel_AssistedFactoryProvider(
        ) {
      Provider local = turkeyPacksViewModel_AssistedFactoryProvider;
      if(local == null) {
        local = new SwitchingProvider<>(53);
        turkeyPacksViewModel_AssistedFactoryProvider = local;
      }
      return (Provider) local;
    }

    /**
     * A single provider class standing in for 54 bindings, ids 0 to 53: 44 view-model factories
     * plus 10 service wrappers. As an inner class, get() calls the enclosing component's builder
     * methods, so it uses that activity's cached providers.
     */
    private final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Fixed at construction; it decides which builder method get() runs.
       */
      private final int id;

      SwitchingProvider(int id) {
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel_AssistedFactory 
          return (T) getAddNewAddressViewModel_AssistedFactory();

          case 1: // com.valtetor.data.remote.AddressService 
          return (T) getAddressService();

          case 2: // com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel_AssistedFactory 
          return (T) getAddNewRecipientViewModel_AssistedFactory();

          case 3: // com.valtetor.viewmodel.main.postbox.AmericaPacksViewModel_AssistedFactory 
          return (T) getAmericaPacksViewModel_AssistedFactory();

          case 4: // com.valtetor.data.remote.PostBoxService 
          return (T) getPostBoxService();

          case 5: // com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel_AssistedFactory 
          return (T) getAvailableAwardsViewModel_AssistedFactory();

          case 6: // com.valtetor.data.remote.AwardService 
          return (T) getAwardService();

          case 7: // com.valtetor.viewmodel.main.bfm.BfmListViewModel_AssistedFactory 
          return (T) getBfmListViewModel_AssistedFactory();

          case 8: // com.valtetor.data.remote.BfmService 
          return (T) getBfmService();

          case 9: // com.valtetor.viewmodel.main.profile.orders.BfmOrdersViewModel_AssistedFactory 
          return (T) getBfmOrdersViewModel_AssistedFactory();

          case 10: // com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel_AssistedFactory 
          return (T) getBfmPaymentViewModel_AssistedFactory();

          case 11: // com.valtetor.viewmodel.main.bfm.BfmPricesViewModel_AssistedFactory 
          return (T) getBfmPricesViewModel_AssistedFactory();

          case 12: // com.valtetor.viewmodel.main.bfm.BfmViewModel_AssistedFactory 
          return (T) getBfmViewModel_AssistedFactory();

          case 13: // com.valtetor.viewmodel.main.profile.orders.CargoOrdersViewModel_AssistedFactory 
          return (T) getCargoOrdersViewModel_AssistedFactory();

          case 14: // com.valtetor.viewmodel.main.cart.CartPackagingViewModel_AssistedFactory 
          return (T) getCartPackagingViewModel_AssistedFactory();

          case 15: // com.valtetor.data.remote.BasketService 
          return (T) getBasketService();

          case 16: // com.valtetor.viewmodel.main.cart.CartPaymentViewModel_AssistedFactory 
          return (T) getCartPaymentViewModel_AssistedFactory();

          case 17: // com.valtetor.viewmodel.main.cart.CartViewModel_AssistedFactory 
          return (T) getCartViewModel_AssistedFactory();

          case 18: // com.valtetor.viewmodel.main.categories.CategoriesViewModel_AssistedFactory 
          return (T) getCategoriesViewModel_AssistedFactory();

          case 19: // com.valtetor.data.remote.ShopStyleService 
          return (T) getShopStyleService();

          case 20: // com.valtetor.viewmodel.main.profile.settings.ChangePasswordViewModel_AssistedFactory 
          return (T) getChangePasswordViewModel_AssistedFactory();

          case 21: // com.valtetor.data.remote.AuthorizationService 
          return (T) getAuthorizationService();

          case 22: // com.valtetor.viewmodel.main.ContactViewModel_AssistedFactory 
          return (T) getContactViewModel_AssistedFactory();

          case 23: // com.valtetor.viewmodel.main.postbox.CreatePackViewModel_AssistedFactory 
          return (T) getCreatePackViewModel_AssistedFactory();

          case 24: // com.valtetor.viewmodel.main.profile.EditProfileViewModel_AssistedFactory 
          return (T) getEditProfileViewModel_AssistedFactory();

          case 25: // com.valtetor.viewmodel.main.postbox.ExpectedPacksViewModel_AssistedFactory 
          return (T) getExpectedPacksViewModel_AssistedFactory();

          case 26: // com.valtetor.viewmodel.login.ForgotPasswordViewModel_AssistedFactory 
          return (T) getForgotPasswordViewModel_AssistedFactory();

          case 27: // com.valtetor.viewmodel.main.home.HomeViewModel_AssistedFactory 
          return (T) getHomeViewModel_AssistedFactory();

          case 28: // com.valtetor.viewmodel.main.profile.InvoicesViewModel_AssistedFactory 
          return (T) getInvoicesViewModel_AssistedFactory();

          case 29: // com.valtetor.data.remote.InvoiceService 
          return (T) getInvoiceService();

          case 30: // com.valtetor.viewmodel.login.LoginViewModel_AssistedFactory 
          return (T) getLoginViewModel_AssistedFactory();

          case 31: // com.valtetor.viewmodel.main.addresses.MyAddressesViewModel_AssistedFactory 
          return (T) getMyAddressesViewModel_AssistedFactory();

          case 32: // com.valtetor.viewmodel.main.profile.MyFavouritesViewModel_AssistedFactory 
          return (T) getMyFavouritesViewModel_AssistedFactory();

          case 33: // com.valtetor.data.remote.ProductService 
          return (T) getProductService();

          case 34: // com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel_AssistedFactory 
          return (T) getMyRecipientsViewModel_AssistedFactory();

          case 35: // com.valtetor.viewmodel.main.profile.NotificationsViewModel_AssistedFactory 
          return (T) getNotificationsViewModel_AssistedFactory();

          case 36: // com.valtetor.data.remote.NotificationService 
          return (T) getNotificationService();

          case 37: // com.valtetor.viewmodel.main.postbox.sendtoturkey.PackagingViewModel_AssistedFactory 
          return (T) getPackagingViewModel_AssistedFactory();

          case 38: // com.valtetor.viewmodel.main.profile.awards.PastAwardsViewModel_AssistedFactory 
          return (T) getPastAwardsViewModel_AssistedFactory();

          case 39: // com.valtetor.viewmodel.main.postbox.sendtoturkey.PaymentViewModel_AssistedFactory 
          return (T) getPaymentViewModel_AssistedFactory();

          case 40: // com.valtetor.viewmodel.main.profile.PaymentViewModel_AssistedFactory 
          return (T) getPaymentViewModel_AssistedFactory2();

          case 41: // com.valtetor.viewmodel.login.PreLoginViewModel_AssistedFactory 
          return (T) getPreLoginViewModel_AssistedFactory();

          case 42: // com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel_AssistedFactory 
          return (T) getPricesViewModel_AssistedFactory();

          case 43: // com.valtetor.viewmodel.main.profile.ProfileViewModel_AssistedFactory 
          return (T) getProfileViewModel_AssistedFactory();

          case 44: // com.valtetor.viewmodel.main.SearchViewModel_AssistedFactory 
          return (T) getSearchViewModel_AssistedFactory();

          case 45: // com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel_AssistedFactory 
          return (T) getSelectAddressViewModel_AssistedFactory();

          case 46: // com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel_AssistedFactory 
          return (T) getSendToTurkeyViewModel_AssistedFactory();

          case 47: // com.valtetor.viewmodel.main.profile.settings.SettingsViewModel_AssistedFactory 
          return (T) getSettingsViewModel_AssistedFactory();

          case 48: // com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel_AssistedFactory 
          return (T) getShoppingViewModel_AssistedFactory();

          case 49: // com.valtetor.viewmodel.signup.SignupFirstViewModel_AssistedFactory 
          return (T) getSignupFirstViewModel_AssistedFactory();

          case 50: // com.valtetor.viewmodel.signup.SignupOTPViewModel_AssistedFactory 
          return (T) getSignupOTPViewModel_AssistedFactory();

          case 51: // com.valtetor.viewmodel.signup.SignupThirdViewModel_AssistedFactory 
          return (T) getSignupThirdViewModel_AssistedFactory();

          case 52: // com.valtetor.viewmodel.login.SplashViewModel_AssistedFactory 
          return (T) getSplashViewModel_AssistedFactory();

          case 53: // com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel_AssistedFactory 
          return (T) getTurkeyPacksViewModel_AssistedFactory();

          // Any id outside 0 to 53 throws an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Creates one FragmentCImpl per fragment. The fragment is its only required input.
     */
    private final class FragmentCBuilder implements AIApplication_HiltComponents.FragmentC.Builder {
      private Fragment fragment;

      @Override
      public FragmentCBuilder fragment(Fragment fragment) {
        // Null is rejected here with NullPointerException.
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public AIApplication_HiltComponents.FragmentC build() {
        // Throws IllegalStateException if fragment() was not called before build().
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(fragment);
      }
    }

    /**
     * The view is required and null-checked, but ViewCImpl keeps nothing from it.
     */
    private final class ViewCBuilder implements AIApplication_HiltComponents.ViewC.Builder {
      private View view;

      @Override
      public ViewCBuilder view(View view) {
        // Null is rejected here with NullPointerException.
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      @Override
      public AIApplication_HiltComponents.ViewC build() {
        // Throws IllegalStateException if view() was not called first.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewCImpl(view);
      }
    }

    /**
     * Holds no state; the constructor ignores its argument.
     */
    private final class ViewCImpl extends AIApplication_HiltComponents.ViewC {
      private ViewCImpl(View viewParam) {

      }
    }

    /**
     * Per-fragment component. As an inner class of ActivityCImpl, it reuses that activity's
     * view-model map method and cached providers.
     */
    private final class FragmentCImpl extends AIApplication_HiltComponents.FragmentC {
      /**
       * Passed to the fragment-level ViewModel factory as its owner.
       */
      private final Fragment fragment;

      private FragmentCImpl(Fragment fragmentParam) {
        this.fragment = fragmentParam;

      }

      /**
       * Assigns nothing to the fragment. The other inject methods in this class are empty as well.
       */
      @Override
      public void injectSignupThirdFragment(SignupThirdFragment signupThirdFragment) {
      }

      @Override
      public void injectPackagingFragment(PackagingFragment packagingFragment) {
      }

      @Override
      public void injectPricesFragment(PricesFragment pricesFragment) {
      }

      @Override
      public void injectSelectAddressFragment(SelectAddressFragment selectAddressFragment) {
      }

      @Override
      public void injectProductDetailsBottomSheet(ProductDetailsBottomSheet productDetailsBottomSheet) {
      }

      @Override
      public void injectHomeFragment(HomeFragment homeFragment) {
      }

      @Override
      public void injectPaymentFragment(PaymentFragment paymentFragment) {
      }

      @Override
      public void injectCategoriesFragment(CategoriesFragment categoriesFragment) {
      }

      @Override
      public void injectBfmPaymentFragment(BfmPaymentFragment bfmPaymentFragment) {
      }

      @Override
      public void injectBfmPricesFragment(BfmPricesFragment bfmPricesFragment) {
      }

      @Override
      public void injectBfmListFragment(BfmListFragment bfmListFragment) {
      }

      @Override
      public void injectTutorialFragment(TutorialFragment tutorialFragment) {
      }

      @Override
      public void injectSignupOTPFragment(SignupOTPFragment signupOTPFragment) {
      }

      @Override
      public void injectCartFragment(CartFragment cartFragment) {
      }

      @Override
      public void injectSignupFirstFragment(SignupFirstFragment signupFirstFragment) {
      }

      /**
       * Each call returns a new builder for a view attached to this fragment.
       */
      @Override
      public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new ViewWithFragmentCBuilder();
      }

      /**
       * Returns an immutable one-element set holding a newly built fragment factory on each call.
       */
      @Override
      public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
      }

      /**
       * Same shape as the activity version, but it passes the fragment as owner. The map comes
       * from the enclosing activity component, so a fragment and its activity resolve each
       * view-model key through the same provider objects.
       */
      private ViewModelProvider.Factory getProvideFactory() {
        return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAIApplication_HiltComponents_ApplicationC.this.applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
      }

      /**
       * The view is required and null-checked before build(); the resulting component does not
       * keep it.
       */
      private final class ViewWithFragmentCBuilder implements AIApplication_HiltComponents.ViewWithFragmentC.Builder {
        private View view;

        @Override
        public ViewWithFragmentCBuilder view(View view) {
          // Null is rejected here with NullPointerException.
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public AIApplication_HiltComponents.ViewWithFragmentC build() {
          // Throws IllegalStateException if view() was not called first.
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewWithFragmentCImpl(view);
        }
      }

      /**
       * Holds no state; the view passed in is discarded.
       */
      private final class ViewWithFragmentCImpl extends AIApplication_HiltComponents.ViewWithFragmentC {
        private ViewWithFragmentCImpl(View viewParam) {

        }
      }
    }
  }

  /**
   * Creates one ServiceCImpl per service. The service is required but not kept by the result.
   */
  private final class ServiceCBuilder implements AIApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected here with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AIApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service() was not called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Holds no state; the service argument is ignored.
   */
  private final class ServiceCImpl extends AIApplication_HiltComponents.ServiceC {
    private ServiceCImpl(Service service) {

    }

  }
}
