// Stand-in for OPPO push's PushCallback, kept under the obfuscated name com.coloros.mcssdk.d.b_2
// that MainApplication implements (OPPO push SDK, not served). a(int, String) is onRegister,
// a(int) onUnRegister, a(int, int) onGetPushStatus, b(int, int) onGetNotificationStatus,
// b(int, String) onSetPushTime; the list methods report alias, tag and account results.
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.e;

import java.util.List;

public interface b_2 {

    void a(int code, String registerId);

    void a(int code);

    void a(int code, List<e> list);

    void b(int code, List<e> list);

    void c(int code, List<e> list);

    void d(int code, List<e> list);

    void e(int code, List<e> list);

    void f(int code, List<e> list);

    void g(int code, List<e> list);

    void h(int code, List<e> list);

    void i(int code, List<e> list);

    void a(int code, int status);

    void b(int code, String time);

    void b(int code, int status);
}
