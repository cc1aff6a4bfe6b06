/*
 * Declares the Dagger component tree for the app, with the singleton ApplicationC at its root.
 * ApplicationC owns ActivityRetainedC and ServiceC. ActivityRetainedC holds every view-model
 * module and owns ActivityC. ActivityC owns FragmentC and ViewC, and FragmentC owns
 * ViewWithFragmentC. Each builder module binds a generic builder interface to one subcomponent's
 * Builder, so a manager that knows only the generic type can still create the child. Each
 * component implements an entry point that exposes its children's builders, plus the injector
 * interfaces of the classes it fills. The parent-child links therefore follow exactly which
 * component lists which builder module.
 */
package com.valtetor.base;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet_GeneratedInjector;
import com.valtetor.di.AppModule;
import com.valtetor.ui.login.PreLoginActivity_GeneratedInjector;
import com.valtetor.ui.login.SplashActivity_GeneratedInjector;
import com.valtetor.ui.login.TutorialFragment_GeneratedInjector;
import com.valtetor.ui.main.addresses.AddNewAddressActivity_GeneratedInjector;
import com.valtetor.ui.main.addresses.MyAddressesActivity_GeneratedInjector;
import com.valtetor.ui.main.bfm.BfmActivity_GeneratedInjector;
import com.valtetor.ui.main.bfm.BfmListFragment_GeneratedInjector;
import com.valtetor.ui.main.bfm.BfmPaymentFragment_GeneratedInjector;
import com.valtetor.ui.main.bfm.BfmPricesFragment_GeneratedInjector;
import com.valtetor.ui.main.cart.CartFragment_GeneratedInjector;
import com.valtetor.ui.main.cart.CartPackagingActivity_GeneratedInjector;
import com.valtetor.ui.main.cart.CartPaymentActivity_GeneratedInjector;
import com.valtetor.ui.main.cart.Step1SelectTurkeyOrPostboxActivity_GeneratedInjector;
import com.valtetor.ui.main.cart.Step2SelectAddressActivity_GeneratedInjector;
import com.valtetor.ui.main.cart.Step3SelectRecipientActivity_GeneratedInjector;
import com.valtetor.ui.main.categories.CategoriesFragment_GeneratedInjector;
import com.valtetor.ui.main.home.ContactFormActivity_GeneratedInjector;
import com.valtetor.ui.main.home.HomeFragment_GeneratedInjector;
import com.valtetor.ui.main.home.SearchActivity_GeneratedInjector;
import com.valtetor.ui.main.postbox.CreatePackActivity_GeneratedInjector;
import com.valtetor.ui.main.postbox.sendtoturkey.PackagingFragment_GeneratedInjector;
import com.valtetor.ui.main.postbox.sendtoturkey.PaymentFragment_GeneratedInjector;
import com.valtetor.ui.main.postbox.sendtoturkey.PricesFragment_GeneratedInjector;
import com.valtetor.ui.main.postbox.sendtoturkey.SelectAddressFragment_GeneratedInjector;
import com.valtetor.ui.main.postbox.sendtoturkey.SendToTurkeyActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.EditProfileActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.InvoiceActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.MyFavouritesActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.NotificationsActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.PaymentActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.recipients.AddNewRecipientActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.recipients.MyRecipientsActivity_GeneratedInjector;
import com.valtetor.ui.main.profile.settings.SettingsActivity_GeneratedInjector;
import com.valtetor.ui.signup.SignupActivity_GeneratedInjector;
import com.valtetor.ui.signup.WelcomeActivity_GeneratedInjector;
import com.valtetor.ui.signup.steps.SignupFirstFragment_GeneratedInjector;
import com.valtetor.ui.signup.steps.SignupOTPFragment_GeneratedInjector;
import com.valtetor.ui.signup.steps.SignupThirdFragment_GeneratedInjector;
import com.valtetor.viewmodel.login.ForgotPasswordViewModel_HiltModule;
import com.valtetor.viewmodel.login.LoginViewModel_HiltModule;
import com.valtetor.viewmodel.login.PreLoginViewModel_HiltModule;
import com.valtetor.viewmodel.login.SplashViewModel_HiltModule;
import com.valtetor.viewmodel.main.ContactViewModel_HiltModule;
import com.valtetor.viewmodel.main.SearchViewModel_HiltModule;
import com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel_HiltModule;
import com.valtetor.viewmodel.main.addresses.MyAddressesViewModel_HiltModule;
import com.valtetor.viewmodel.main.bfm.BfmListViewModel_HiltModule;
import com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel_HiltModule;
import com.valtetor.viewmodel.main.bfm.BfmPricesViewModel_HiltModule;
import com.valtetor.viewmodel.main.bfm.BfmViewModel_HiltModule;
import com.valtetor.viewmodel.main.cart.CartPackagingViewModel_HiltModule;
import com.valtetor.viewmodel.main.cart.CartPaymentViewModel_HiltModule;
import com.valtetor.viewmodel.main.cart.CartViewModel_HiltModule;
import com.valtetor.viewmodel.main.categories.CategoriesViewModel_HiltModule;
import com.valtetor.viewmodel.main.home.HomeViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.AmericaPacksViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.CreatePackViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.ExpectedPacksViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PackagingViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PaymentViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel_HiltModule;
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.EditProfileViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.InvoicesViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.MyFavouritesViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.NotificationsViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.ProfileViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.awards.PastAwardsViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.orders.BfmOrdersViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.orders.CargoOrdersViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.settings.ChangePasswordViewModel_HiltModule;
import com.valtetor.viewmodel.main.profile.settings.SettingsViewModel_HiltModule;
import com.valtetor.viewmodel.signup.SignupFirstViewModel_HiltModule;
import com.valtetor.viewmodel.signup.SignupOTPViewModel_HiltModule;
import com.valtetor.viewmodel.signup.SignupThirdViewModel_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as an enclosing namespace, because all of the real declarations are the nested
 * modules and component types.
 */
public final class AIApplication_HiltComponents {
  /**
   * The private constructor blocks instances, since Dagger reads only the nested types and never
   * needs an object of this class.
   */
  private AIApplication_HiltComponents() {
  }

  /**
   * Naming ActivityRetainedC under subcomponents makes it a child of any component that lists this
   * module. ApplicationC lists it, so retained components can see singleton bindings.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets code that asks for ActivityRetainedComponentBuilder receive ActivityRetainedC.Builder.
     * Without this binding, Dagger cannot satisfy a request for the generic type from
     * ApplicationC's entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder activityRetainedComponentBuilder(ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC lists this module, which makes every ActivityC a child of a retained
   * component. Each ActivityC therefore inherits the view-model bindings installed there.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Supplies ActivityC.Builder wherever ActivityComponentBuilder is requested, which is the type
     * that ActivityRetainedC's ActivityComponentBuilderEntryPoint exposes to the activity
     * component manager.
     */
    @Binds
    ActivityComponentBuilder activityComponentBuilder(ActivityC.Builder builder);
  }

  /**
   * Only ApplicationC lists this module, so ServiceC hangs directly under the singleton component.
   * It sits beside the retained component and not under it, so services cannot reach view-model or
   * activity bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps the generic ServiceComponentBuilder to ServiceC.Builder for the service entry point
     * that ApplicationC implements.
     */
    @Binds
    ServiceComponentBuilder serviceComponentBuilder(ServiceC.Builder builder);
  }

  /**
   * ActivityC lists this module, so each FragmentC is a child of one activity component and can
   * use that activity's bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps FragmentComponentBuilder to FragmentC.Builder, backing the fragment builder entry point
     * that ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder fragmentComponentBuilder(FragmentC.Builder builder);
  }

  /**
   * ActivityC lists this module, so ViewC sits under the activity component and not under a
   * fragment. Views with no fragment scope are built from here.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps ViewComponentBuilder to ViewC.Builder for the view builder entry point that ActivityC
     * implements.
     */
    @Binds
    ViewComponentBuilder viewComponentBuilder(ViewC.Builder builder);
  }

  /**
   * FragmentC lists this module, so ViewWithFragmentC is one level deeper than ViewC and can see
   * fragment bindings as well as activity bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Maps ViewWithFragmentComponentBuilder to ViewWithFragmentC.Builder, which FragmentC exposes
     * through ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installs all view-model modules here, one level above ActivityC. Two modules share the simple
   * name PaymentViewModel_HiltModule, so the profile one is fully qualified and the sendtoturkey
   * one comes from the imports. A new view model's module must be added to this list before
   * activities and fragments can obtain it. The ActivityComponentBuilderEntryPoint interface is
   * how a retained component hands out ActivityC builders.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          AddNewAddressViewModel_HiltModule.class,
          AddNewRecipientViewModel_HiltModule.class,
          AmericaPacksViewModel_HiltModule.class,
          AvailableAwardsViewModel_HiltModule.class,
          BfmListViewModel_HiltModule.class,
          BfmOrdersViewModel_HiltModule.class,
          BfmPaymentViewModel_HiltModule.class,
          BfmPricesViewModel_HiltModule.class,
          BfmViewModel_HiltModule.class,
          CargoOrdersViewModel_HiltModule.class,
          CartPackagingViewModel_HiltModule.class,
          CartPaymentViewModel_HiltModule.class,
          CartViewModel_HiltModule.class,
          CategoriesViewModel_HiltModule.class,
          ChangePasswordViewModel_HiltModule.class,
          ContactViewModel_HiltModule.class,
          CreatePackViewModel_HiltModule.class,
          EditProfileViewModel_HiltModule.class,
          ExpectedPacksViewModel_HiltModule.class,
          ForgotPasswordViewModel_HiltModule.class,
          HomeViewModel_HiltModule.class,
          InvoicesViewModel_HiltModule.class,
          LoginViewModel_HiltModule.class,
          MyAddressesViewModel_HiltModule.class,
          MyFavouritesViewModel_HiltModule.class,
          MyRecipientsViewModel_HiltModule.class,
          NotificationsViewModel_HiltModule.class,
          PackagingViewModel_HiltModule.class,
          PastAwardsViewModel_HiltModule.class,
          PaymentViewModel_HiltModule.class,
          com.valtetor.viewmodel.main.profile.PaymentViewModel_HiltModule.class,
          PreLoginViewModel_HiltModule.class,
          PricesViewModel_HiltModule.class,
          ProfileViewModel_HiltModule.class,
          SearchViewModel_HiltModule.class,
          SelectAddressViewModel_HiltModule.class,
          SendToTurkeyViewModel_HiltModule.class,
          SettingsViewModel_HiltModule.class,
          ShoppingViewModel_HiltModule.class,
          SignupFirstViewModel_HiltModule.class,
          SignupOTPViewModel_HiltModule.class,
          SignupThirdViewModel_HiltModule.class,
          SplashViewModel_HiltModule.class,
          TurkeyPacksViewModel_HiltModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    // Dagger supplies the implementation of this builder; ActivityRetainedCBuilderModule binds it
    // to the generic retained builder type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Implements one injector interface per injectable activity, because an activity's base class
   * casts this component to its own injector before calling inject. An activity missing from this
   * list would fail that cast at runtime. The DefaultViewModelFactories entry point and
   * ActivityModule give activities their default view-model factory. The fragment and view builder
   * entry points let their managers create child components.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          DefaultViewModelFactories.ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public abstract static class ActivityC implements AIActivity_GeneratedInjector, PreLoginActivity_GeneratedInjector, SplashActivity_GeneratedInjector, AddNewAddressActivity_GeneratedInjector, MyAddressesActivity_GeneratedInjector, BfmActivity_GeneratedInjector, CartPackagingActivity_GeneratedInjector, CartPaymentActivity_GeneratedInjector, Step1SelectTurkeyOrPostboxActivity_GeneratedInjector, Step2SelectAddressActivity_GeneratedInjector, Step3SelectRecipientActivity_GeneratedInjector, ContactFormActivity_GeneratedInjector, SearchActivity_GeneratedInjector, CreatePackActivity_GeneratedInjector, SendToTurkeyActivity_GeneratedInjector, EditProfileActivity_GeneratedInjector, InvoiceActivity_GeneratedInjector, MyFavouritesActivity_GeneratedInjector, NotificationsActivity_GeneratedInjector, PaymentActivity_GeneratedInjector, AddNewRecipientActivity_GeneratedInjector, MyRecipientsActivity_GeneratedInjector, SettingsActivity_GeneratedInjector, SignupActivity_GeneratedInjector, WelcomeActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Extends the generic activity builder so ActivityCBuilderModule can bind it, and Dagger
    // supplies the implementation.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Works like ActivityC one level down: each listed fragment injector lets that fragment's base
   * class cast this component and inject itself. The factory modules and entry point give
   * fragments their view-model factory, and the view-with-fragment entry point lets views create a
   * child component.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          DefaultViewModelFactories.FragmentModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements ProductDetailsBottomSheet_GeneratedInjector, TutorialFragment_GeneratedInjector, BfmListFragment_GeneratedInjector, BfmPaymentFragment_GeneratedInjector, BfmPricesFragment_GeneratedInjector, CartFragment_GeneratedInjector, CategoriesFragment_GeneratedInjector, HomeFragment_GeneratedInjector, PackagingFragment_GeneratedInjector, PaymentFragment_GeneratedInjector, PricesFragment_GeneratedInjector, SelectAddressFragment_GeneratedInjector, SignupFirstFragment_GeneratedInjector, SignupOTPFragment_GeneratedInjector, SignupThirdFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Extends FragmentComponentBuilder so FragmentCBuilderModule can bind it to the generic
    // fragment builder type.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules and no injector interfaces, so views built from it receive only the bindings
   * inherited from ActivityC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to the generic ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewC, it adds no modules of its own, but because it hangs under FragmentC its views also
   * see fragment bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Bound to the generic ViewWithFragmentComponentBuilder by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implements no injector interfaces, so this tree declares no service injection methods; a
   * service needing injection would need its injector added here.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to the generic ServiceComponentBuilder by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppModule.class
      }
  )
  public abstract static class ApplicationC implements AIApplication_GeneratedInjector, ApplicationComponent, HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
  }
}
