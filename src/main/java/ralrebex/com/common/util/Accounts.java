/*
 * Maps a fixed set of known users to an email and password pair, and resolves one either from a
 * name or from the accounts registered on the device.
 */
package ralrebex.com.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public enum Accounts {
  Nico("user.one.mail.example", "PASSWORD_1_PLACEHOLDER"), Barbara("user.two@mail.example", "PASSWORD_2_PLACEHOLDER");
  
  private final String email;
  private final String password;
  
  private Accounts(String email, String password) {
    this.email = email;
    this.password = password;
  }
  
  public String getEmail() {
    return email;
  }
  
  public String getPassword() {
    return password;
  }
  
  /**
   * Matches the constant name ignoring case; null input or no match returns null.
   */
  public static Accounts getAccount(String userName) {
    if (userName == null) {
      return null;
    }
    for (Accounts account : values()) {
      if (userName.equalsIgnoreCase(account.name())) {
        return account;
      }
    }
    return null;
  }
  
  /**
   * Walks each device account and, for each, every known entry, returning the first whose email
   * equals the account name exactly, case included, so device account order decides which one
   * wins. Each comparison is logged, and null is returned if none match.
   */
  public static Accounts getAccount(Context context) {
    AccountManager manager = AccountManager.get(context);
    for (Account account : manager.getAccounts()) {
      Logger.info("Found account " + account.name);
      for (Accounts knownAccount : Accounts.values()) {
        Logger.info("Comparing with " + knownAccount.getEmail());
        if (knownAccount.getEmail().equals(account.name)) {
          return knownAccount;
        }
      }
    }
    return null;
  }
}
