package com.elrevan.ticket.show.activity;

import com.elrevan.ticket.activity.MainBaseActivity;

/**
 * Base of the search, delivery address and red-packet screens; it runs them as MainBaseActivity
 * runs the other show screens.
 */
public class ShowBaseActivity extends MainBaseActivity {
}
