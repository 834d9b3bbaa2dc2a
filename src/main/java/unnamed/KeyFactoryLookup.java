package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

/**
 * Looks up a KeyFactory for an algorithm, optionally from a given provider.
 */
public interface KeyFactoryLookup {
  /**
   * A null provider means no particular provider is asked.
   */
  Object getKeyFactory(String algorithm, Provider provider) throws GeneralSecurityException;
}
