package vellanix.ezcx.net.intercitybus.ui.fragment

import android.support.v4.app.Fragment

/**
 * The intercity scheduled-bus tab (城际班车) of IntercityFragment. The module builds no page for
 * it, so the tab shows an empty page.
 */
class InterCityBusFragment : Fragment()
