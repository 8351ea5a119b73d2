// Stand-in for the name the code hides RxJava's Observable under (RegisterRepository, LoginApi):
// RxJava itself is served by Maven Central; this only gives its Observable that second name.
package io.reactivex

typealias u4fd<T> = io.reactivex.Observable<T>
