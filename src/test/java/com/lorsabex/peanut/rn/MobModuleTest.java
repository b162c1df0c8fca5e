/*
 * Unit tests of MobModule's promise handling. For login, SecVerify's static methods are mocked by
 * Mockito, the page and token callbacks given to SecVerify.verify are captured, and the test
 * replays a chosen page code and token outcome to see how the promise ends. The consent and
 * pre-verify tests run the module without mocking, against the SDK classes on the test classpath.
 */
package com.lorsabex.peanut.rn;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.facebook.react.bridge.*;
import com.mob.secverify.*;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MobModuleTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh promise mock and no calls
     * carry over.
     */
    private final Promise promise = mock(Promise.class);

    /**
     * Taken through PeanutPackage, so this also checks that the Mob module comes first.
     */
    private MobModule mob() {
        return (MobModule) new PeanutPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
    }

    private void login(int pageCode, Consumer<GetTokenCallback> token) {
        // Inside this block the mocked verify runs neither callback, so the test itself drives
        // both; the static mock ends when the block closes.
        try (MockedStatic<SecVerify> sdk = mockStatic(SecVerify.class)) {
            mob().login(promise);
            ArgumentCaptor<PageCallback> page = ArgumentCaptor.forClass(PageCallback.class);
            ArgumentCaptor<GetTokenCallback> tokens = ArgumentCaptor.forClass(GetTokenCallback.class);
            sdk.verify(() -> SecVerify.verify(page.capture(), tokens.capture()));
            // The page code picks the path: 6119140 goes on to wait for the token, while another
            // code such as 6119150 rejects with the code as text and the page data as message.
            page.getValue().pageCallback(pageCode, "page data");
            token.accept(tokens.getValue());
        }
    }

    @Test
    public void consentResolvesWithNull() {
        mob().submitPrivacyGrantResult(true, promise);
        verify(promise).resolve(null);
    }

    @Test
    public void preVerifyWithoutCarrierRejects() {
        // Unmocked, the pre-verify here fails, so the promise must be rejected with a
        // VerifyException.
        mob().preVerify(promise);
        verify(promise).reject(any(VerifyException.class));
    }

    @Test
    public void loginResolvesTheTokens() {
        try (MockedStatic<Arguments> arguments = mockStatic(Arguments.class)) {
            // Arguments.createMap is mocked to return a JavaOnlyMap, which needs no native code
            // and compares equal by its entries, as the expected map below relies on.
            arguments.when(Arguments::createMap).thenReturn(new JavaOnlyMap());
            login(6119140, t -> t.onComplete(new VerifyResult("op", "tk", "CMCC")));
        }
        verify(promise).resolve(JavaOnlyMap.of("opToken", "op", "token", "tk", "operator", "CMCC"));
        // A resolve must not be followed by any reject or second resolve.
        verifyNoMoreInteractions(promise);
    }

    @Test
    public void loginRejectsAnotherPageCode() {
        login(6119150, t -> {});
        verify(promise).reject("6119150", "page data");
    }

    @Test
    public void loginRejectsATokenFailureWithoutCause() {
        // The exception has no cause, and the promise is expected to get the exception itself.
        VerifyException e = new VerifyException("no token");
        login(6119140, t -> t.onFailure(e));
        verify(promise).reject(e);
    }
}
