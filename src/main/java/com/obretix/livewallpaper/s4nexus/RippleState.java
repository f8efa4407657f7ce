/*
 * Setup means the next render rebuilds the scene; Running means it draws.
 */
package com.obretix.livewallpaper.s4nexus;

enum RippleState {
	Setup, Running
}
