/*
 * Runs the pre-login screen, which plays a looping background video, shows a tutorial pager, and
 * offers Google, Facebook, e-mail login, registration or guest entry. onCreate sets up the
 * animations, the pager, the click handlers, the observers and the video, then builds the Google
 * and Facebook clients. A Google result comes back through onActivityResult, fills name and mail,
 * and goes to the view model's externalSignIn. A successful login stores the user id and token,
 * then fetches the current user, whose paidMember flag chooses between MainActivity and
 * SignupActivity.
 */
package com.valtetor.ui.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.adapter.login.TutorialAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.CurrentUserResponse
import com.valtetor.data.model.response.SignInResponse
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.viewmodel.login.PreLoginViewModel
import com.valtetor.viewmodel.login.SplashViewModel
import com.dengage.sdk.DengageManager
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_prelogin.*
import java.util.Timer

@AndroidEntryPoint
class PreLoginActivity : AIActivity() {
    /**
     * Sign-in state comes from its loginLiveData, screenLoading and loginError streams, and pager
     * advancing comes from videoFinished; all four are observed in observeLiveData.
     */
    val viewModel: PreLoginViewModel by viewModels()
    /**
     * Used only after a successful login, to fetch the current user and choose the next screen.
     */
    private val splashViewModel: SplashViewModel by viewModels()

    /**
     * Duration in milliseconds shared by the logo animators and each control's slide back into
     * place.
     */
    private val animationDuration = 750L
    /**
     * onActivityResult matches this request code to send the result to the Google handler.
     */
    private val RC_SIGN_IN = 569
    private val TAG = "PreLoginActivity"

    /**
     * Assigned at the end of onCreate, and used by the Google click and onActivityResult.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var callbackManager: CallbackManager
    val context: PreLoginActivity = this

    /**
     * Filled from the Google account in handleSignInResult and sent as extras by redirectToSignup;
     * they stay empty when the account gives no value.
     */
    var name: String = ""
    var mail: String = ""

    /**
     * Loaded in setupViewPager; the videoFinished observer reads tutorialTitles.size, so
     * setupViewPager must run before any value arrives there.
     */
    private lateinit var tutorialTitles: Array<String>
    private lateinit var tutorialDetails: Array<String>

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private val tutorialPageChangeCallback = TutorialPageChangeCallback()

    /**
     * Created in setupVideoSection, then cancelled and set to null in onDestroy.
     */
    private var videoRestartTimer: Timer? = null

    /**
     * Playback follows the foreground state: it resumes here and is paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    /**
     * The synthetic view references only resolve after setContentView, so every setup step comes
     * after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prelogin)

        setupLogoAnimations()
        setupViewPager()
        setupClicks()
        observeLiveData()
        setupVideoSection()
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        callbackManager = CallbackManager.Factory.create()
        // Facebook results reach this callback manager through onActivityResult, and the
        // registered callback receives the login outcome.
        LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginCallback(this))
    }

    private fun setupVideoSection() {
        // setAudioFocusRequest exists only from API 26, so older devices skip it; with
        // AUDIOFOCUS_NONE the video does not take audio focus from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        }
        videoView.setVideoURI(Uri.parse("android.resource://com.valtetor/2131820545"))
        // Starting again on completion makes the clip loop.
        videoView.setOnCompletionListener {
            videoView.start()
        }
        // A non-daemon timer runs VideoRestartTask at once and then every 5000 ms on its own
        // thread until onDestroy cancels it.
        videoRestartTimer = Timer("timer", false)
        videoRestartTimer?.scheduleAtFixedRate(VideoRestartTask(this), 0L, 5000L)
    }

    /**
     * Opens the Google account picker; the outcome returns to onActivityResult under RC_SIGN_IN.
     */
    private fun googleSignIn() {
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private fun observeLiveData() {
        // Each true value moves the pager one page forward and wraps after the last title; with 4
        // titles, page 3 goes to 0 and page 1 goes to 2. Null and false are ignored.
        viewModel.videoFinished.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                it?.let {
                    if (it) {
                        tutorialViewPager.setCurrentItem(if (tutorialViewPager.currentItem == tutorialTitles.size - 1) 0 else tutorialViewPager.currentItem + 1)
                    }
                }
            }
        })

        // For a non-null response this saves the user id and the token with a "Bearer " prefix,
        // attaches the current-user observers, and only then starts getCurrentUser. data is
        // asserted non-null here.
        viewModel.loginLiveData.observe(this, object : Observer<SignInResponse> {
            override fun onChanged(it: SignInResponse?) {
                it?.let {
                    // Dengage: contactkey ekleme işlemini gerçekleştiriyoruz
                    DengageManager.getInstance(applicationContext).setContactKey(it.data!!.userId)
                    AppPreferences.userId = it.data!!.userId
                    AppPreferences.token = "Bearer ${it.data!!.token}"
                    observeLiveDataForSuccessfulLogin()
                    splashViewModel.getCurrentUser()
                } ?: run {
                    println("nil")
                }
            }
        })

        // true shows the progress overlay and false closes it; null is ignored.
        viewModel.screenLoading.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                it?.let {
                    println("loooginLoading.observe")
                    println(it.toString())
                    if (it)
                        showLoadingProgressBar()
                    else
                        closeProgressBar()
                }
            }
        })

        // Only result 409 is acted on: it opens signup with the name and mail held at that moment.
        // Other errors get no handling here.
        viewModel.loginError.observe(this, object : Observer<ErrorResponse> {
            override fun onChanged(it: ErrorResponse?) {
                it?.let {
                    if (it.result == 409) {
                        redirectToSignup()
                    }
                }
            }
        })
    }

    private fun observeLiveDataForSuccessfulLogin() {

        // A paid member's data is stored and the user goes to MainActivity; any other user goes to
        // SignupActivity. In both cases finishAffinity closes this activity and those below it in
        // the task, so Back does not return to login.
        splashViewModel.currentUserLiveData.observe(this, object : Observer<CurrentUserResponse> {
            override fun onChanged(it: CurrentUserResponse?) {
                it?.let {
                    if (it.data!!.paidMember) {
                        AppPreferences.userData = it.data!!
                        startActivity(Intent(this@PreLoginActivity, MainActivity::class.java))
                        finishAffinity()
                    } else {
                        startActivity(Intent(this@PreLoginActivity, SignupActivity::class.java))
                        finishAffinity()
                    }
                } ?: run {
                    println("nil")
                }
            }
        })

        // The loading and error states of the current-user request go to the observer objects
        // passed here.
        splashViewModel.getCurrentUserLoading.observe(this, CurrentUserLoadingObserver)
        splashViewModel.getCurrentUserError.observe(this, CurrentUserErrorObserver)
    }

    /**
     * Each animator starts as soon as it is created. The logo shrinks to 60% on both axes and
     * moves up 300 px, all over 750 ms. Each control is pushed down 300 px in 10 ms and then
     * slides back to 0 after a 12 ms delay, so the controls rise into place.
     */
    private fun setupLogoAnimations() {
        // Logo Animations Set
        val logoAnimationSet1 = AnimatorSet()
        val logoAnimationSet2 = AnimatorSet()

        // Set Animations
        val animateLogoScaleY = ObjectAnimator.ofFloat(llLogo, "scaleY", 0.6f)
        animateLogoScaleY.duration = animationDuration
        animateLogoScaleY.start()
        val animateLogoScaleX = ObjectAnimator.ofFloat(llLogo, "scaleX", 0.6f)
        animateLogoScaleX.duration = animationDuration
        animateLogoScaleX.start()
        val animateLogoTranslate = ObjectAnimator.ofFloat(llLogo, "translationY", -300f)
        animateLogoTranslate.duration = animationDuration
        animateLogoTranslate.start()
        logoAnimationSet1.playSequentially(animateLogoScaleY, animateLogoScaleX, animateLogoTranslate)

        // Login Buttons Animation
        val animateLoginButtonHide = ObjectAnimator.ofFloat(btnGoToLogin, "translationY", 300f)
        animateLoginButtonHide.duration = 10
        animateLoginButtonHide.start()
        val animateLoginButtonShow = ObjectAnimator.ofFloat(btnGoToLogin, "translationY", 0f)
        animateLoginButtonShow.startDelay = 12
        animateLoginButtonShow.duration = animationDuration
        animateLoginButtonShow.start()

        val animateRegisterButtonHide = ObjectAnimator.ofFloat(btnGoToRegister, "translationY", 300f)
        animateRegisterButtonHide.duration = 10
        animateRegisterButtonHide.start()
        val animateRegisterButtonShow = ObjectAnimator.ofFloat(btnGoToRegister, "translationY", 0f)
        animateRegisterButtonShow.startDelay = 12
        animateRegisterButtonShow.duration = animationDuration
        animateRegisterButtonShow.start()

        val animateExternalLoginHide = ObjectAnimator.ofFloat(llExternalLogin, "translationY", 300f)
        animateExternalLoginHide.duration = 10
        animateExternalLoginHide.start()
        val animateExternalLoginShow = ObjectAnimator.ofFloat(llExternalLogin, "translationY", 0f)
        animateExternalLoginShow.startDelay = 12
        animateExternalLoginShow.duration = animationDuration
        animateExternalLoginShow.start()

        val animateWoMembershipHide = ObjectAnimator.ofFloat(btnContinueWoMembership, "translationY", 300f)
        animateWoMembershipHide.duration = 10
        animateWoMembershipHide.start()
        val animateWoMembershipShow = ObjectAnimator.ofFloat(btnContinueWoMembership, "translationY", 0f)
        animateWoMembershipShow.startDelay = 12
        animateWoMembershipShow.duration = animationDuration
        animateWoMembershipShow.start()

        val animateBottomHide = ObjectAnimator.ofFloat(bottomView, "translationY", 300f)
        animateBottomHide.duration = 10
        animateBottomHide.start()
        val animateBottomShow = ObjectAnimator.ofFloat(bottomView, "translationY", 0f)
        animateBottomShow.startDelay = 12
        animateBottomShow.duration = animationDuration
        animateBottomShow.start()

        logoAnimationSet2.playSequentially(animateLoginButtonHide, animateLoginButtonShow, animateRegisterButtonHide, animateRegisterButtonShow,
                animateExternalLoginHide, animateExternalLoginShow,
                animateWoMembershipHide, animateWoMembershipShow, animateBottomHide, animateBottomShow)
    }

    /**
     * If the two arrays differ in length, the larger count is used; for example, 5 titles and 4
     * details give 5 pages. The adapter receives only the count.
     */
    private fun setupViewPager() {
        tutorialTitles = resources.getStringArray(R.array.tutorial_titles)
        tutorialDetails = resources.getStringArray(R.array.tutorial_details)
        var tutorialCount = tutorialTitles.size
        if (tutorialTitles.size != tutorialDetails.size) {
            tutorialCount = maxOf(tutorialTitles.size, tutorialDetails.size)
        }
        val adapter = TutorialAdapter(this, tutorialCount)
        tutorialViewPager.adapter = adapter
        // attach links one tab indicator to each pager page.
        TabLayoutMediator(tabLayout, tutorialViewPager, TabConfigurationStrategy).attach()
        tutorialViewPager.registerOnPageChangeCallback(tutorialPageChangeCallback)
    }

    private fun setupClicks() {
        // logOut first drops any earlier Facebook session, so the login flow asks again for
        // public_profile and email.
        btnFacebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                LoginManager.getInstance().logOut()
                LoginManager.getInstance().logInWithReadPermissions(this@PreLoginActivity, listOf("public_profile", "email"))
            }
        })
        btnGoogle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                Log.e(TAG, "Google click")
                // Signing out before launching makes Google show the account picker instead of
                // reusing the last account.
                mGoogleSignInClient.signOut()
                googleSignIn()
            }
        })
        // Guest entry goes to MainActivity without logging in and clears the task.
        btnContinueWoMembership.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@PreLoginActivity, MainActivity::class.java))
                finishAffinity()
            }
        })
        // Login and register leave this activity on the back stack.
        btnGoToLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@PreLoginActivity, LoginActivity::class.java))
            }
        })
        btnGoToRegister.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@PreLoginActivity, SignupActivity::class.java))
            }
        })
    }

    /**
     * Removes the pager callback and cancels the timer, so its thread stops once the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        tutorialViewPager.unregisterOnPageChangeCallback(tutorialPageChangeCallback)
        videoRestartTimer?.cancel()
        videoRestartTimer = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first; Google results are then picked
        // out by RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }

    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled, and that case is only
     * logged. Otherwise an account with an e-mail is sent to externalSignIn with its e-mail and
     * Google id.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {

            val account = completedTask.getResult(ApiException::class.java)

            if (account != null) {
                name = account.displayName ?: ""
                mail = account.email ?: ""
            }

            // Without an e-mail the user has to complete the signup form
            if(mail == ""){
                redirectToSignup()
            } else {
                viewModel.externalSignIn(mail, account.id!!)
            }
        } catch (e: ApiException) {
            Log.w(TAG, "signInResult:failed code=" + e.statusCode)
            Log.e(TAG, "error")
        }
    }

    /**
     * Sends the held e-mail and name as "mail" and "name" extras; unlike the paths after a
     * successful login, it does not finish this activity.
     */
    private fun redirectToSignup() {
        val intent = Intent(this, SignupActivity::class.java)
        intent.putExtra("mail", mail)
        intent.putExtra("name", name)
        startActivity(intent)
    }
}
