// Stand-in for TerraFirmaCraft: HeatDefinition, how an item takes heat.
package net.dries007.tfc.common.component.heat;

public record HeatDefinition(float heatCapacity, float forgingTemperature, float weldingTemperature) {
}
