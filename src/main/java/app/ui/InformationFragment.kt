package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import app.action.NotificationSettingsMoveAction2
import app.action.SnsLoginMoveAction
import app.action.SupportMenuMoveAction
import app.databinding.MenuItemBaseBinding
import app.databinding.MenuItemBinding
import app.databinding.SettingsMenuBinding
import app.fragment.BaseFragment
import app.header.HeaderController
import app.ui2.ChannelActionEvent
import app.ui2.ClickEventAdapter
import app.view.EnumLookup
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext

/**
 * The information screen (app://information): one row per setting, and the app version at the
 * bottom. A row's tag is its [ActionTag], which [ActionDelegate] runs on a click.
 */
class InformationFragment : BaseFragment() {

    /** The row a deep link opened the screen for; it is opened once, when the screen first shows. */
    var tab: Tab? = null

    /** The row SettingsMoveAction asked for; opened like [tab]. */
    @JvmField
    var setting: Setting? = null

    var binding: SettingsMenuBinding? = null

    enum class Setting(val key: String, @StringRes val label: Int) : ActionTag {
        SOCIAL("social", R.string.label_information_social),
        NOTIFICATION("notification", R.string.notification_setting_notification_title),
        LOCK_SCREEN("lock_screen", R.string.notification_setting_notification_lock_screen_label),
        SUPPORT("support", R.string.label_information_support),
        REMOVE_ACCOUNT("remove_account", R.string.label_information_remove_account);

        override fun onAction(owner: InformationFragment, event: ChannelActionEvent?) {
            when (this) {
                SOCIAL -> SnsLoginMoveAction(owner).execute(event)
                NOTIFICATION -> NotificationSettingsMoveAction2(owner).execute(event)
                SUPPORT -> SupportMenuMoveAction(owner).execute(event)
                REMOVE_ACCOUNT -> {
                    // AccountRemovalCallback finishes the event once the dialog is answered.
                    val shown = owner.showConfirmDialog(R.string.label_dialog_positive, R.string.label_dialog_negative,
                        3400, owner.getString(R.string.label_dialog_remove_account_confirm),
                        AccountRemovalCallback(owner, event))
                    if (!shown) event?.run()
                }
                // The switch row toggles through its own click listener.
                LOCK_SCREEN -> event?.run()
            }
        }

        object TYPES {
            @JvmStatic
            fun fromKey(key: String?): Setting? = values().firstOrNull { it.key == key }
        }
    }

    /** The rows that have an address of their own below app://information. */
    enum class Tab(val uri: String, val setting: Setting) {
        SOCIAL("app://information/social", Setting.SOCIAL),
        NOTIFICATION("app://information/notification", Setting.NOTIFICATION),
        SUPPORT("app://information/support", Setting.SUPPORT);

        companion object {
            @JvmField
            val lookup: EnumLookup<Tab> = object : EnumLookup<Tab>(values()) {
                override fun keyOf(e: Tab): String = e.uri
            }
        }
    }

    /** What a row does when it is clicked. */
    interface ActionTag {
        fun onAction(owner: InformationFragment, event: ChannelActionEvent?)
    }

    override fun getPageUri(): String = "app://information"

    /** The root menu, which removes the account. */
    fun getMainController(): MainController? =
        getHostActivity()?.supportFragmentManager?.findFragmentByTag("MenuRootFragment") as? MainController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<SettingsMenuBinding>(inflater, R.layout.fragment_settings, container, false)
        this.binding = binding

        val header = HeaderController()
        header.setTitle(getString(R.string.label_header_information))
        header.attach(this, binding.header, null)
        setBlockView(binding.touchHoldLayout)

        val clickListener = ClickEventAdapter(ActionDelegate(this, this))
        val preferences = AppContext.getPreferences(requireContext())
        for (row in Setting.values()) {
            val item: View
            if (row == Setting.LOCK_SCREEN) {
                val switchItem = DataBindingUtil.inflate<MenuItemBaseBinding>(inflater, R.layout.element_setting_switch_item, binding.menuList, false)
                switchItem.menuLabel.setText(row.label)
                switchItem.toggleSwitch.isChecked = preferences.prefs.getBoolean("notification_lock_screen_enabled", true)
                item = switchItem.root
                item.setOnClickListener(SwitchClickListener(this, switchItem.toggleSwitch, preferences))
            } else {
                val menuItem = DataBindingUtil.inflate<MenuItemBinding>(inflater, R.layout.element_setting_item, binding.menuList, false)
                menuItem.label.setText(row.label)
                item = menuItem.root
                item.tag = row
                item.setOnClickListener(clickListener)
            }
            binding.menuList.addView(item)
        }

        val version = try {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        binding.versionText.text = getString(R.string.label_information_version, version ?: "")
        binding.versionText.setOnLongClickListener(FragmentLongClickListener(this))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A row asked for by the caller or the deep link opens once, over this screen.
        val requested = setting ?: tab?.setting
        setting = null
        tab = null
        if (requested != null && canShowDialog(false)) {
            requested.onAction(this, null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
