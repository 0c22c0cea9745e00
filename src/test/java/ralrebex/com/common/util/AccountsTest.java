/*
 * Tests that Accounts finds a known account by name, ignoring case, and among the device's
 * accounts by exact email, returning null when nothing matches.
 */
package ralrebex.com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
  
  @Test
  public void findsAKnownAccountByItsNameIgnoringCase() {
    assertEquals(Accounts.Barbara, Accounts.getAccount("bArBaRa"));
    assertNull(Accounts.getAccount("Nicole"));
    // The cast picks the String overload, since getAccount also takes a Context.
    assertNull(Accounts.getAccount((String) null));
  }
  
  @Test
  public void findsTheKnownAccountAmongTheDevicesAccountsByItsExactEmail() {
    Context context = RuntimeEnvironment.getApplication();
    assertNull(Accounts.getAccount(context));
    
    AccountManager manager = AccountManager.get(context);
    // An address that differs only in letter case does not match, so the device lookup compares
    // exactly, unlike the name lookup.
    shadowOf(manager).addAccount(new Account("USER.TWO@mail.example", "com.google"));
    assertNull(Accounts.getAccount(context));
    
    shadowOf(manager).addAccount(new Account("user.two@mail.example", "com.google"));
    assertEquals(Accounts.Barbara, Accounts.getAccount(context));
  }
}
